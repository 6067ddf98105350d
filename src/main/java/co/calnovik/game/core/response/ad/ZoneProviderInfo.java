/*
 * Describes one provider entry inside an ad zone, with its zone id, timeOut and string options,
 * plus helpers that read an option as text, boolean or int.
 */
package co.calnovik.game.core.response.ad;

import co.calnovik.game.core.helper.Util;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ZoneProviderInfo {
    private Map<String, String> options;
    @SerializedName("provider")
    private String provider;
    @SerializedName("providerZoneId")
    private String providerZoneId;
    @SerializedName("timeOut")
    private int timeOut;

    /**
     * Returns defaultValue only when options is null or the key is empty; a present map with no
     * such key yields null.
     */
    public String getOption(String key, String defaultValue) {
        if (getOptions() == null || Util.isEmpty(key)) {
            return defaultValue;
        }
        return getOptions().get(key);
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so "yes" or "1" gives
     * false rather than defaultValue.
     */
    public boolean getOptionBoolean(String key, boolean defaultValue) {
        String value = getOption(key, null);
        if (Util.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * For example "500" gives 500, while "5s" throws, and the exception is printed and replaced by
     * defaultValue.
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

    public Map<String, String> getOptions() {
        return this.options;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getProviderZoneId() {
        return this.providerZoneId;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderZoneId(String providerZoneId) {
        this.providerZoneId = providerZoneId;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
