/*
 * Holds one analytics provider's key, its supported type strings and a map of extra string
 * settings, as read by Gson.
 */
package co.calnovik.game.core.response.analytic;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsProviderResponse {
    @SerializedName("extra")
    private Map<String, String> extra;
    @SerializedName("key")
    private String key;
    @SerializedName("supportedTypes")
    private Set<String> supportedTypes;

    /**
     * Creates and stores an empty HashMap on the first call when none was parsed, so it never
     * returns null, and entries a caller puts in stay on this object.
     */
    public Map<String, String> getExtra() {
        if (extra == null) {
            extra = new HashMap<>();
        }
        return extra;
    }

    public String getKey() {
        return key;
    }

    public Set<String> getSupportedTypes() {
        return supportedTypes;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSupportedTypes(Set<String> supportedTypes) {
        this.supportedTypes = supportedTypes;
    }
}
