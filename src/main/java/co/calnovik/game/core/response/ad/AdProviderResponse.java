/*
 * Holds one ad provider's key and string options, with helpers that read an option as text or as
 * an int.
 */
package co.calnovik.game.core.response.ad;

import co.calnovik.game.core.helper.Util;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdProviderResponse {
    @SerializedName("defaultOptions")
    private Map<String, String> defaultOptions;
    @SerializedName("key")
    private String key;

    public Map<String, String> getDefaultOptions() {
        return this.defaultOptions;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Falls back to defaultValue only when the option map is null or the key is empty; otherwise
     * it returns the map entry, which is null if the key is absent.
     */
    public String getOption(String key, String defaultValue) {
        if (getDefaultOptions() == null || Util.isEmpty(key)) {
            return defaultValue;
        }
        return getDefaultOptions().get(key);
    }

    /**
     * For example "30" gives 30, while "3.5" throws NumberFormatException, which is printed and
     * answered with defaultValue.
     */
    public int getOptionInt(String key, int defaultValue) {
        String value = getOption(key, null);
        if (Util.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultValue;
        }
    }

    public void setDefaultOptions(Map<String, String> defaultOptions) {
        this.defaultOptions = defaultOptions;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
