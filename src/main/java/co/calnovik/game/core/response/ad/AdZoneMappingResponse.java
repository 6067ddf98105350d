/*
 * Holds two nested string maps for ad zone mapping, each pointing an outer key at an inner map of
 * string pairs.
 */
package co.calnovik.game.core.response.ad;

import java.util.Map;

public class AdZoneMappingResponse {
    private Map<String, Map<String, String>> defaultMapping;
    private Map<String, Map<String, String>> zoneIdMapping;

    public Map<String, Map<String, String>> getDefaultMapping() {
        return this.defaultMapping;
    }

    public Map<String, Map<String, String>> getZoneIdMapping() {
        return this.zoneIdMapping;
    }

    public void setDefaultMapping(Map<String, Map<String, String>> defaultMapping) {
        this.defaultMapping = defaultMapping;
    }

    public void setZoneIdMapping(Map<String, Map<String, String>> zoneIdMapping) {
        this.zoneIdMapping = zoneIdMapping;
    }
}
