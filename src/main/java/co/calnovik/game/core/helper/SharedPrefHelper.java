/*
 * Reads and writes strings and string sets in one private preferences file. The overloads without
 * a Context get it from the SDK's runtime info manager. While that context is null, they do
 * nothing or return null. The overloads that take a Context use it directly. Writes go through
 * apply, so they are saved in the background, and a write with a null or empty id is dropped
 * silently.
 */
package co.calnovik.game.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import co.calnovik.game.core.FenteNex;

import java.util.Set;

/**
 * Singleton wrapper over the "FenteNex" preferences file; all keys get the FenteNexSDK_ prefix.
 */
public class SharedPrefHelper {
    /**
     * Created eagerly at class load. The private constructor keeps it the only instance.
     */
    private static SharedPrefHelper instance = new SharedPrefHelper();

    /**
     * Looked up on every call instead of cached, so a context set after class load is still picked
     * up.
     */
    private Context getContext() {
        return FenteNex.getFenteNexManager().getRuntimeInfoManager().getContext();
    }

    private SharedPrefHelper() {

    }

    /**
     * For example id "token" is stored as "FenteNexSDK_token".
     */
    private String toPrefKey(String key) {
        return "FenteNexSDK_" + key;
    }

    public static SharedPrefHelper getInstance() {
        return instance;
    }

    /**
     * Returns null when the key is absent. The context is used without a null check.
     */
    public String getStringPreference(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("FenteNex", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(toPrefKey(id), null);
        }
        return null;
    }

    public String getStringPreference(String id) {
        if (getContext() == null) return null;
        SharedPreferences preferences = getContext().getSharedPreferences("FenteNex", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(toPrefKey(id), null);
        }
        return null;
    }

    /**
     * Returns the stored set, or null if absent. By the Android contract, callers must not modify
     * the returned set.
     */
    public Set<String> getStringSetPreference(String id) {
        if (getContext() == null) return null;
        SharedPreferences preferences = getContext().getSharedPreferences("FenteNex", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getStringSet(toPrefKey(id), null);
        }
        return null;
    }

    /**
     * Stores value as a string set, which keeps no order and no duplicates. It is the write side
     * of getStringSetPreference.
     */
    public void setStringArrayPreference(String id, Set<String> value) {
        if (getContext() == null) return;
        SharedPreferences preferences = getContext().getSharedPreferences("FenteNex", Context.MODE_PRIVATE);
        if (preferences != null && !TextUtils.isEmpty(id)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(toPrefKey(id), value);
            editor.apply();
        }
    }

    /**
     * Unlike the context-free overload, this works before the SDK runtime context is available.
     */
    public void setStringPreference(Context context, String id, String value) {
        SharedPreferences preferences = context.getSharedPreferences("FenteNex", Context.MODE_PRIVATE);
        if (preferences != null && !TextUtils.isEmpty(id)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(toPrefKey(id), value);
            editor.apply();
        }
    }

    public void setStringPreference(String id, String value) {
        if (getContext() == null) return;
        SharedPreferences preferences = getContext().getSharedPreferences("FenteNex", Context.MODE_PRIVATE);
        if (preferences != null && !TextUtils.isEmpty(id)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(toPrefKey(id), value);
            editor.apply();
        }
    }
}
