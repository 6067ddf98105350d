/*
 * Groups the ad section of the configuration into four parts that Gson fills by key: per-key
 * interval values, provider settings by name, zone settings by name, and a zone mapping object.
 * Each map is built from a JSON object, one entry per member, and is null when its key is absent.
 */
package co.calnovik.game.core.response.ad;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdConfigResponse {
    /**
     * Map values are boxed Longs, so unboxing an absent or null entry into a long throws.
     */
    @SerializedName("intervalMap")
    private Map<String, Long> intervalMap;
    @SerializedName("providers")
    private Map<String, AdProviderResponse> providers;
    @SerializedName("zoneMapping")
    private AdZoneMappingResponse zoneMapping;
    @SerializedName("zones")
    private Map<String, AdZoneResponse> zones;

    public Map<String, Long> getIntervalMap() {
        return intervalMap;
    }

    public Map<String, AdProviderResponse> getProviders() {
        return providers;
    }

    public AdZoneMappingResponse getZoneMapping() {
        return zoneMapping;
    }

    public Map<String, AdZoneResponse> getZones() {
        return zones;
    }

    public void setIntervalMap(Map<String, Long> intervalMap) {
        this.intervalMap = intervalMap;
    }

    public void setProviders(Map<String, AdProviderResponse> providers) {
        this.providers = providers;
    }

    public void setZoneMapping(AdZoneMappingResponse zoneMapping) {
        this.zoneMapping = zoneMapping;
    }

    public void setZones(Map<String, AdZoneResponse> zones) {
        this.zones = zones;
    }
}
