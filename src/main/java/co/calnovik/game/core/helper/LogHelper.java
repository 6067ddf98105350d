/*
 * Gates Android logging behind a process-wide flag that starts off. Until enable is called, every
 * logging method does nothing. Nothing here turns the flag off again, so once on it stays on.
 */
package co.calnovik.game.core.helper;

import android.util.Log;

import co.calnovik.game.core.NoProguard;

public class LogHelper implements NoProguard {
    private static boolean isDebug = false;

    public static void enable() {
        isDebug = true;
    }

    public static boolean isEnabled() {
        return isDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isDebug) {
            Log.e(tag, msg, t);
        }
    }
}
