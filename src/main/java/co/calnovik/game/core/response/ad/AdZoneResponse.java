/*
 * Describes one ad zone as a type string and a list of provider entries, kept in the order of the
 * JSON array.
 */
package co.calnovik.game.core.response.ad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdZoneResponse {
    @SerializedName("providers")
    private List<ZoneProviderInfo> providers;
    @SerializedName("type")
    private String type;

    public List<ZoneProviderInfo> getProviders() {
        return this.providers;
    }

    public String getType() {
        return this.type;
    }

    public void setProviders(List<ZoneProviderInfo> providers) {
        this.providers = providers;
    }

    public void setType(String type) {
        this.type = type;
    }
}
