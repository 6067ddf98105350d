/*
 * Static helpers for reading manifest meta-data, checking strings and mobile-number shape,
 * converting between ASCII and Persian digits, and testing whether a class is on the classpath.
 * The meta-data readers turn a missing package into IllegalStateException.
 */
package co.calnovik.game.core.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import co.calnovik.game.core.NoProguard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util implements NoProguard {
    public static Bundle getMetaDataBundle(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no meta-data.
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
    }

    public static String getStringMetaData(Context context, String name) {
        try {
            // Throws NullPointerException when the app has no meta-data at all. Returns null when
            // the name is absent.
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
    }

    public static String requireNonEmpty(String value, String errorMessage) {
        if (TextUtils.isEmpty(value)) {
            // Both null and empty input throw NullPointerException.
            throw new NullPointerException(errorMessage);
        }

        return value;
    }

    public static boolean isEmpty(Object object) {
        // Only null and the exact empty string count as empty. Whitespace does not, and a
        // non-String object never does.
        return object == null || "".equals(object);
    }

    public static char engToPersianNumber(char c) {
        if (c >= '0' && c <= '9') {
            // Both digit runs are contiguous, so a fixed offset maps them: '7' becomes U+06F7.
            c = (char)(c - '0' + '\u06f0');
        }

        return c;
    }

    public static final String engToPersianNumber(String s) {
        if (s == null) {
            return null;
        }

        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = engToPersianNumber(chars[i]);
        }

        return new String(chars);
    }

    public static char persianToEngNumber(char c) {
        // Reverse of the mapping above. Every other character, including Arabic-Indic U+0660 to
        // U+0669, comes back unchanged.
        if (c >= '\u06f0' && c <= '\u06f9') {
            c = (char) (c - '\u06f0' + '0');
        }

        return c;
    }

    public static String persianToEngNumber(String s) {
        if (s == null) {
            return null;
        }

        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = persianToEngNumber(chars[i]);
        }

        return new String(chars);
    }

    public static boolean isValidMobile(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }

        // \d matches only ASCII digits here, so Persian digits should go through
        // persianToEngNumber first. find searches anywhere in the string, so "a01234567890b"
        // passes, and so does any string with more than 11 digits in a row.
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(s);
        return m.find();
    }

    public static boolean isClassAvailable(String className) {
        boolean result = false;
        try {
            // When the class is found, forName also initializes it.
            Class.forName(className);
            result = true;
        } catch (ClassNotFoundException e) {
            LogHelper.e("AbrUtil", className + " not found.");
        }

        return result;
    }

}
