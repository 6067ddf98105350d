/*
 * A static front for ads, driven by the ad config in the SDK's runtime info. initialize starts
 * every configured network. loadAd picks, for a zone, the first provider that fills and returns an
 * AdInstance through the listener. showAd hands that instance back to its own network. FenteNex
 * and its config must be loaded before any of these calls.
 */
package co.fentenex.game.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.fentenex.game.ad.listener.AdLoadListener;
import co.fentenex.game.ad.listener.AdShowListener;
import co.fentenex.game.ad.model.AdInstance;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.response.ad.AdConfigResponse;
import co.calnovik.game.core.response.ad.AdProviderResponse;
import co.calnovik.game.core.response.ad.AdZoneResponse;
import co.calnovik.game.core.response.ad.ZoneProviderInfo;

import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Loads and shows ads of the zones in the remote ad config through the ad networks it names.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Walks the manager chain on every call, so the config is always read as it is now.
     */
    private static AdConfigResponse getAdConfig() {
        return FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager().getConfig().getAdConfig();
    }

    /**
     * Starts the network of each configured provider with its key.
     */
    public static void initialize(Activity activity) {
        // The map key is the provider's name; the value's own key is what that network is started
        // with.
        for (Map.Entry<String, AdProviderResponse> provider : getAdConfig().getProviders().entrySet()) {
            AdNetwork.initialize(activity, provider.getKey(), provider.getValue().getKey());
        }
    }

    /**
     * Asks the zone's providers in their config order; the first that fills wins.
     */
    public static void loadAd(Activity activity, String zoneId, AdLoadListener listener) {
        // Connectivity is checked before the zone lookup, so with no connected network the result
        // is onNoNetwork even for an unknown zone.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onNoNetwork();
            return;
        }
        AdZoneResponse zone = getAdConfig().getZones().get(zoneId);
        if (zone == null) {
            LogHelper.e(TAG, "Zone not found: " + zoneId);
            // An unknown zone id ends the load with code 104, and no network is asked.
            listener.onError(104, "zone not found");
            return;
        }
        // For example, with providers [A, B], where A does not fill and B does, the listener gets
        // an AdInstance for B and the loop stops.
        for (ZoneProviderInfo provider : zone.getProviders()) {
            if (AdNetwork.request(provider.getProvider(), provider.getProviderZoneId())) {
                listener.onRequestFilled(new AdInstance(zone.getType(), provider.getProvider(), provider.getProviderZoneId()));
                return;
            }
        }
        // Reached only when every provider of the zone declined, including a zone with no
        // providers.
        listener.onNoAdAvailable();
    }

    public static void showAd(Activity activity, AdInstance adInstance, AdShowListener listener) {
        adInstance.show(activity, listener);
    }
}
