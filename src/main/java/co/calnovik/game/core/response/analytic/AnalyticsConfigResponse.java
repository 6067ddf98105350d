/*
 * Wraps the analytics section as a map of string keys to per-provider settings, filled by Gson
 * from the providers key and null when that key is absent.
 */
package co.calnovik.game.core.response.analytic;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AnalyticsConfigResponse {
    @SerializedName("providers")
    private Map<String, AnalyticsProviderResponse> providers;

    public Map<String, AnalyticsProviderResponse> getProviders() {
        return providers;
    }

    public void setProviders(Map<String, AnalyticsProviderResponse> providers) {
        this.providers = providers;
    }
}
