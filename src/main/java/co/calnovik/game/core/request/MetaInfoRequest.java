/*
 * Request body that Gson serializes, pairing an app-metrics id and a store name with the
 * installedApps set; all three are set once in the constructor, and the set is stored as passed,
 * not copied.
 */
package co.calnovik.game.core.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class MetaInfoRequest {

    @SerializedName("appMetricaId")
    @Keep
    private String appMetricaId;

    @SerializedName("store")
    @Keep
    private String store;

    @Keep
    @SerializedName("installedApps")
    private Set<String> installedApps;

    public MetaInfoRequest(String appMetricaId, String store, Set<String> installedApps) {
        this.appMetricaId = appMetricaId;
        this.store = store;
        this.installedApps = installedApps;
    }
}
