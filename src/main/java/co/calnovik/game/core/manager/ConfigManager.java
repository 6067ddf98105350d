/*
 * Holds the current runtime config and decides which incoming config may replace it. Construction
 * first parses the given JSON, or a minimal version-1 default, without saving it, then tries the
 * copy stored in shared preferences. A new config is accepted when none is held yet, or when its
 * version is higher and its time is positive. An accepted config replaces the field, is saved
 * under the "config" key if requested, and triggers change notification. String get/set helpers
 * use the same preferences and fall back to string resources.
 */
package co.calnovik.game.core.manager;

import android.content.Context;
import android.content.res.Resources;

import co.calnovik.game.core.NoProguard;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.ObservableConfig;
import co.calnovik.game.core.helper.SharedPrefHelper;
import co.calnovik.game.core.helper.Util;
import co.calnovik.game.core.response.GeneralResponse;

import com.google.gson.JsonSyntaxException;

public class ConfigManager extends ObservableConfig implements NoProguard {

    private static final String TAG = "ConfigManager";
    static final String ConfigKeyword = "config";
    private GeneralResponse config;
    private Context context;

    public ConfigManager(Context context, String initialConfigJson) {
        this.context = context.getApplicationContext();
        if(Util.isEmpty(initialConfigJson)){
            // With the default at version 1, a stored config must have a higher version and a
            // positive time to take over.
            initialConfigJson = "{\"version\":1}";
        }
        updateData(initialConfigJson, false);
        loadInitConfig();
    }

    /**
     * Returns null on malformed JSON, which makes updateData skip the input.
     */
    private GeneralResponse convertToConfig(String config) {
        GeneralResponse result;
        try {
            result = JsonHelper.getGson().fromJson(config, GeneralResponse.class);
        } catch (JsonSyntaxException e) {
            LogHelper.e(TAG, "convertToConfig: Failed to convert from json!", e);
            LogHelper.d(TAG, "Bad json: " + config);
            result =  null;
        }
        return result;
    }

    /**
     * Looks up a string resource named "AbrDefaultConfig_" plus the key, e.g. key x reads
     * AbrDefaultConfig_x; getIdentifier returns 0 when it does not exist, which gives null.
     */
    private String loadStringFromRes(Context context, String key) {
        String key_str = "AbrDefaultConfig_" + key;
        LogHelper.d(TAG, "Loading default config with key: " + key);
        Resources resources = context.getResources();

        int key_resId = resources.getIdentifier(key_str, "string", context.getPackageName());
        if (key_resId == 0) {
            LogHelper.e(TAG, "Couldn't find the default config with key" + key);
            return null;
        }
        return resources.getString(key_resId);
    }

    /**
     * The assignment and the save both happen under the instance lock.
     */
    private void setConfig(GeneralResponse data, boolean shouldPersist) {
        synchronized (this) {
            LogHelper.d(TAG, "Updating FenteNexSDK config: " + JsonHelper.getGson().toJson(data));
            config = data;
            if (shouldPersist) {
                LogHelper.d(TAG, "Saving new config.");
                SharedPrefHelper.getInstance().setStringPreference(context, ConfigKeyword, JsonHelper.getGson().toJson(data));
            }
        }
    }

    private void setNewData(GeneralResponse data, boolean shouldPersist) {

        // Rejects the config when one is held and the new version is not higher or its time is not
        // positive. E.g. with version 3 held, a new version 3 is dropped, version 4 with time 0 is
        // dropped, and version 4 with time 5 is accepted.
        if (config != null && (data.getVersion() <= config.getVersion() || data.getTime() <= 0)) {
            return;
        }

        GeneralResponse oldConfig = config;

        setConfig(data, shouldPersist);

        // The previous config, null on the first accept, is passed on for change notification.
        changeAndNotifyObservers(oldConfig);
    }

    private void updateData(String json, boolean shouldPersist) {
        if (Util.isEmpty(json)) {
            return;
        }

        GeneralResponse config = convertToConfig(json);

        if (config == null) {
            return;
        }

        setNewData(config, shouldPersist);
    }

    public GeneralResponse getConfig() {
        return config;
    }

    /**
     * Stored preferences win; resources are read only when no stored value exists.
     */
    public String getStringWithKey(Context context, String key) {

        String result = SharedPrefHelper.getInstance().getStringPreference(context, key);
        if (result == null) {
            result = loadStringFromRes(context, key);
        }

        LogHelper.d(TAG, "get String with key " + key + " value " + result);
        return result;
    }

    /**
     * Relies on a config being held, which construction normally ensures.
     */
    public int getVersion() {
        return config.getVersion();
    }

    protected void loadInitConfig() {
        String config = SharedPrefHelper.getInstance().getStringPreference(context, ConfigKeyword);

        LogHelper.d(TAG, "Loading initial config: " + config);

        updateData(config, false);
    }

    public void setStringWithKey(Context context, String key, String data) {
        LogHelper.d(TAG, "set String with key " + key + " value " + data);
        SharedPrefHelper.getInstance().setStringPreference(context, key, data);
    }

    /**
     * Configs arriving through here are saved, unlike the initial and stored ones loaded at
     * construction.
     */
    public void updateData(GeneralResponse data) {
        setNewData(data, true);
    }
}
