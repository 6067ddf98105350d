/*
 * Maps a game's own network name and zone id to a zone id from the remote ad config, then loads,
 * caches and shows ads for that zone through AdManager. initialize creates the single instance,
 * which reads ConfigManager at construction; getInstance returns null until then. requestAd
 * resolves the zone, enforces a per-zone cooldown from the config's interval map, and either
 * returns a cached unexpired ad or starts a load whose filled ad ZoneAdListener stores in
 * loadedAds. showAd reads the zone id that getAbrZoneId cached, records the show time the cooldown
 * reads, removes the ad and preloads again.
 */
package co.fentenex.game.ad;

import android.app.Activity;
import android.util.Log;

import co.fentenex.game.ad.listener.AdLoadListener;
import co.fentenex.game.ad.listener.AdShowListener;
import co.fentenex.game.ad.model.AdInstance;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.analytics.event.AdAnalyticsEvent;
import co.calnovik.game.core.manager.ConfigManager;
import co.calnovik.game.core.response.ad.AdConfigResponse;
import co.calnovik.game.core.response.ad.AdZoneMappingResponse;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WrapperAdManager {
    private static final String TAG = "WrapperAdManager";

    /**
     * Set once by initialize and never cleared.
     */
    private static WrapperAdManager instance;

    /**
     * Keyed by resolved zone id; ZoneAdListener adds an entry on fill and showAd removes it, while
     * an expired entry stays until a new load replaces it.
     */
    private final Map<String, AdInstance> loadedAds = new HashMap<>();
    private final Set<String> registeredProviders = new HashSet<>();
    /**
     * Filled by getAbrZoneId and read only by showAd; when id is null the key ends in "_null",
     * e.g. "netA_null".
     */
    private final Map<String, String> zoneIdCache = new HashMap<>(); // (networkName + "_" + id) -> abrZoneId
    /**
     * Written in showAd and compared with the interval map, in minutes, by isCooldownElapsed.
     */
    private final Map<String, Date> lastShownTimes = new HashMap<>(); // zoneId -> last shown time

    /**
     * Read when the instance is constructed, so FenteNex has to be set up before initialize()
     * runs.
     */
    private ConfigManager configManager = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager();

    private WrapperAdManager() {
    }

    /**
     * Returns the default zone for an ad type under one network, or null when the mapping, the
     * network entry or the type is absent.
     */
    private String findDefaultZone(String networkName, String adType, Map<String, Map<String, String>> defaultMapping) {
        if (defaultMapping == null || defaultMapping.get(networkName) == null) {
            return null;
        }
        return defaultMapping.get(networkName).get(adType);
    }

    /**
     * Gathers the zone ids the config maps for one network from both the id mapping and the
     * default mapping; the set keeps a zone listed in both only once.
     */
    private Set<String> collectMappedZones(String networkName) {
        Set<String> zoneIds = new HashSet<>();
        AdConfigResponse adConfig = configManager.getConfig().getAdConfig();
        if (adConfig == null) {
            return Collections.emptySet();
        }
        AdZoneMappingResponse zoneMapping = adConfig.getZoneMapping();
        if (zoneMapping == null) {
            return Collections.emptySet();
        }
        if (zoneMapping.getZoneIdMapping() != null && zoneMapping.getZoneIdMapping().get(networkName) != null) {
            zoneIds.addAll(zoneMapping.getZoneIdMapping().get(networkName).values());
        }
        if (zoneMapping.getDefaultMapping() != null && zoneMapping.getDefaultMapping().get(networkName) != null) {
            zoneIds.addAll(zoneMapping.getDefaultMapping().get(networkName).values());
        }
        return zoneIds;
    }

    private void preloadProvider(Activity activity, String networkName) {
        Set<String> zoneIds = collectMappedZones(networkName);
        preloadZones(activity, zoneIds);
    }

    /**
     * Zones that already hold an unexpired ad are skipped; the rest load with no delegate, so
     * their result only lands in loadedAds.
     */
    private void preloadZones(Activity activity, Collection<String> zoneIds) {
        if (zoneIds == null) {
            return;
        }
        for (String zoneId : zoneIds) {
            if (loadedAds.get(zoneId) != null && !loadedAds.get(zoneId).isExpired()) {
                continue;
            }
            AdManager.loadAd(activity, zoneId, new ZoneAdListener(zoneId, null));
        }
    }

    /**
     * True when there is no previous show or no interval for the zone. Example: interval 5 gives
     * 300000 ms; an ad shown 120000 ms ago gives false, one shown 300000 ms or more ago gives
     * true.
     */
    private boolean isCooldownElapsed(Date lastShown, Long intervalInMinutes) {
        if (lastShown == null) {
            return true;
        }
        if (intervalInMinutes == null) {
            return true;
        }
        long intervalInMillis = intervalInMinutes * 60 * 1000;
        long timeSinceLastShown = new Date().getTime() - lastShown.getTime();
        if (timeSinceLastShown < intervalInMillis) {
            return false;
        }
        return true;
    }

    private String findZoneIdMappingZone(String network, String zoneId, Map<String, Map<String, String>> zoneIdMapping) {
        if (zoneIdMapping == null || zoneIdMapping.get(network) == null) {
            return null;
        }
        return zoneIdMapping.get(network).get(zoneId);
    }

    public static WrapperAdManager getInstance() {
        return instance;
    }

    /**
     * Only the first call initializes AdManager and builds the instance; later calls, even with
     * another activity, do nothing.
     */
    public static void initialize(Activity activity) {
        if (instance == null) {
            AdManager.initialize(activity);
            instance = new WrapperAdManager();
        }
    }

    /**
     * A null id goes straight to the default zone for adType; otherwise the network's id mapping
     * is tried first with the default zone as fallback. Each non-null result is cached for showAd,
     * e.g. network "netA", id "home" mapped to "z7" caches "netA_home" to "z7".
     */
    public String getAbrZoneId(String network, String id, String adType) {

        AdConfigResponse adConfig = configManager.getConfig().getAdConfig();
        if (adConfig == null) {
            return null;
        }

        AdZoneMappingResponse zoneMapping = adConfig.getZoneMapping();
        if (zoneMapping == null) {
            return null;
        }

        if (id == null) { // search for default mapping
            String defaultZone = findDefaultZone(network, adType, zoneMapping.getDefaultMapping());
            if (defaultZone != null) {
                zoneIdCache.put(network + "_" + id, defaultZone);
            }
            return defaultZone;
        }

        String zoneId = findZoneIdMappingZone(network, id, zoneMapping.getZoneIdMapping());
        if (zoneId != null) { // id found
            zoneIdCache.put(network + "_" + id, zoneId);
            return zoneId;
        }

        // no specific id found in our config. So let's use default zone so ads can be shown even non-mapped zoneId
        String defaultZone = findDefaultZone(network, adType, zoneMapping.getDefaultMapping());
        if (defaultZone != null) {
            zoneIdCache.put(network + "_" + id, defaultZone);
        }
        return defaultZone;
    }

    public boolean isZoneAvailable(Activity activity, String network, String id, String adType) {
        boolean result = true;

        // A null abrZoneId finds no cached ad in loadedAds, so the result is false.
        String abrZoneId = getAbrZoneId(network, id, adType);

        // check if zone has elapsed the interval time to be requested
        AdConfigResponse adConfig = configManager.getConfig().getAdConfig();
        Map<String, Long> intervalMap = adConfig == null ? null : adConfig.getIntervalMap();
        if (intervalMap != null) {
            Long interval = intervalMap.get(abrZoneId);
            // A zone still cooling down returns false without triggering a preload.
            if (!isCooldownElapsed(lastShownTimes.get(abrZoneId), interval)) {
                return false;
            }
        }

        AdInstance adInstance = loadedAds.get(abrZoneId);
        if (adInstance == null) {
            result = false;
        } else if (adInstance.isExpired()) {
            result = false;
        }

        // Any miss starts preloading every mapped zone of the network, so a later check can
        // succeed without an explicit request.
        if (!result) {
            preloadProvider(activity, network);
        }
        return result;
    }

    /**
     * Registers an ad provider once, optionally preloading the ads of its mapped zones.
     * @param networkName the network to preload zones ads
     * @param shouldPreloadOnRegister should load zones ads inventory when registering
     */
    public void registerAdProvider(Activity activity, String networkName, boolean shouldPreloadOnRegister) {
        // Set.add returns false for a network already registered, so repeat calls neither log nor
        // preload.
        boolean registeredSuccessfully = registeredProviders.add(networkName);
        if (registeredSuccessfully) {
            Log.d(TAG, "registerAdProvider: " + networkName);
            if (shouldPreloadOnRegister) {
                preloadProvider(activity, networkName);
            }
        }
    }

    public void requestAd(Activity activity, String networkName, String id, String adType, AdLoadListener adLoadListener) {
        // The load event is reported before any check, so it is counted even when the request
        // fails or is served from the cache.
        FenteNex.getFenteNexManager().getAnalyticsManager()
                .reportEvent(new AdAnalyticsEvent(AdAnalyticsEvent.LOAD_AD, adType, id, networkName));

        String abrZoneId = getAbrZoneId(networkName, id, adType);
        if (abrZoneId == null) {
            // Error code 105 is the same one showAd uses for a missing mapping.
            adLoadListener.onError(105, "zone mapping not available");
            return;
        }

        // check if zone has elapsed the interval time to be requested
        Map<String, Long> intervalMap = configManager.getConfig().getAdConfig().getIntervalMap();
        if (intervalMap != null) {
            Long interval = intervalMap.get(abrZoneId);
            // During cooldown the caller gets onNoAdAvailable rather than an error.
            if (!isCooldownElapsed(lastShownTimes.get(abrZoneId), interval)) {
                adLoadListener.onNoAdAvailable();
                return;
            }
        }

        // A cached ad is returned while it has not expired; an expired one is loaded again.
        if (loadedAds.containsKey(abrZoneId) && !loadedAds.get(abrZoneId).isExpired()) {
            AdInstance adInstance = loadedAds.get(abrZoneId);
            adLoadListener.onRequestFilled(adInstance);
            return;
        }

        // ZoneAdListener caches the filled ad before passing it to the caller's listener.
        AdManager.loadAd(activity, abrZoneId, new ZoneAdListener(abrZoneId, adLoadListener));
    }

    /**
     * Once the ad has been loaded, use this function to show the ad.
     *
     * @param networkName     The name of the network
     * @param id              The zone ID
     * @param adShowListener  The callback Listener
     */
    public void showAd(Activity activity, String networkName, String id, AdShowListener adShowListener) {
        // Only zones resolved earlier by getAbrZoneId are found here, so for a non-null id
        // requestAd or isZoneAvailable has to run first.
        String abrZoneId = zoneIdCache.get(networkName + "_" + id);
        if (abrZoneId == null) {
            if (id != null) {
                adShowListener.onError(105, "zone mapping not available");
                return;
            }
            // without an id, fall back to the default rewarded video zone
            abrZoneId = getAbrZoneId(networkName, null, "RewardedVideo");
        }
        // The show time is recorded before the readiness check, so the cooldown starts even when
        // onError 103 follows.
        lastShownTimes.put(abrZoneId, new Date());
        AdInstance adInstance = loadedAds.get(abrZoneId);
        if (adInstance == null || activity == null) {
            adShowListener.onError(103, "No ad ready!");
            return;
        }
        // The ad is removed before it is shown so the same instance is not handed out twice, then
        // the network's zones are preloaded for the next show.
        loadedAds.remove(abrZoneId);
        adInstance.show(activity, adShowListener);
        preloadProvider(activity, networkName);
    }

    /**
     * Wraps an optional caller listener: fills are always cached under zoneId, and each outcome is
     * forwarded only when a delegate is present, which the preload path leaves null.
     */
    private class ZoneAdListener implements AdLoadListener {

        private AdLoadListener delegate;
        private String zoneId;

        ZoneAdListener(String abrZoneId, AdLoadListener delegate) {
            this.zoneId = abrZoneId;
            this.delegate = delegate;
        }

        @Override
        public void onError(int code, String message) {
            Log.e(TAG, String.format("Failed to load zoneId: %s (code: %d, message: %s)", this.zoneId, code, message));
            if (delegate != null) {
                delegate.onError(code, message);
            }
        }

        @Override
        public void onRequestFilled(AdInstance adInstance) {
            Log.d(TAG, String.format("onAdReady: (zoneId: %s)", this.zoneId));
            loadedAds.put(zoneId, adInstance);
            if (delegate != null) {
                delegate.onRequestFilled(adInstance);
            }
        }

        @Override
        public void onNoAdAvailable() {
            Log.e(TAG, "No ad available for zoneId: " + this.zoneId);
            if (delegate != null) {
                delegate.onNoAdAvailable();
            }
        }

        @Override
        public void onNoNetwork() {
            if (delegate != null) {
                delegate.onNoNetwork();
            }
        }
    }

}
