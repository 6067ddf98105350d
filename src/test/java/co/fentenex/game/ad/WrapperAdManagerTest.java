/*
 * Exercises the ad manager singleton against the configured networks, with Events recording each
 * load and show callback as a string so whole callback sequences can be compared. Each test
 * launches the host app and a MainActivity, fetches the shared instance, and passes provider,
 * placement and ad-type strings. Network lines from AdNetwork and analytics lines are read back
 * from ShadowLog. Clock advances and the config swap are the levers for expiry and for a missing
 * ad config.
 */
package co.fentenex.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.manager.ConfigManager;
import co.calnovik.game.core.response.GeneralResponse;
import co.calnovik.game.host.HostApp;
import co.calnovik.game.host.MainActivity;
import co.fentenex.game.ad.listener.AdLoadListener;
import co.fentenex.game.ad.listener.AdShowListener;
import co.fentenex.game.ad.model.AdInstance;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * WrapperAdManager lives for the whole JVM: each test uses its own ids, and only one test shows
 * the interval zone (interstitial-zone, mapped from "level-end").
 */
public class WrapperAdManagerTest extends HostAppTest {

    /**
     * Records every callback in arrival order; ad keeps the last filled AdInstance so a test can
     * compare identities across requests.
     */
    static class Events extends ArrayList<String> implements AdLoadListener, AdShowListener {
        AdInstance ad;

        /**
         * Only the code is recorded, so assertions match on it and ignore the message text.
         */
        public void onError(int code, String message) { add("error " + code); }
        public void onRequestFilled(AdInstance adInstance) { ad = adInstance; add("filled"); }
        public void onNoAdAvailable() { add("none"); }
        public void onNoNetwork() { add("offline"); }
        public void onAdOpened() { add("opened"); }
        public void onReward(AdInstance adInstance) { add("reward"); }
        public void onAdClosed() { add("closed"); }
    }

    private Activity activity;
    private WrapperAdManager ads;
    /**
     * A new Events for each test, because JUnit makes a new test instance for each method.
     */
    private final Events events = new Events();

    @Before
    public void start() throws Exception {
        HostApp.launch();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ads = WrapperAdManager.getInstance();
    }

    /**
     * Returns AdNetwork messages in log order, for example "NetworkA filled a-rewarded".
     */
    private static List<String> networkLogs() {
        return ShadowLog.getLogsForTag("AdNetwork").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void firstActivityStartsTheConfiguredNetworks() {
        assertNotNull(ads);
        // Clears earlier log lines so networkLogs holds only what these two loads produce.
        ShadowLog.clear();
        AdManager.loadAd(activity, "rewarded-zone", events);
        AdManager.loadAd(activity, "no-such-zone", events);
        // An unknown zone id gives error 104 through the same listener instead of a fill.
        assertEquals(List.of("filled", "error 104"), events);
        // NetworkC, first in the zone, has an empty key: the next provider fills.
        assertEquals(List.of("NetworkC has no ad for c-rewarded", "NetworkA filled a-rewarded"), networkLogs());
    }

    @Test
    public void requestAdFillsCachesAndReports() throws Exception {
        StubServer server = HostApp.server();
        // The play log goes out after the analytics providers start.
        assertTrue(HostApp.await(() -> !server.plays().isEmpty()));
        ads.requestAd(activity, "Unity", "shop", "RewardedVideo", events);
        AdInstance first = events.ad;
        ads.requestAd(activity, "Unity", "shop", "RewardedVideo", events);
        assertEquals(List.of("filled", "filled"), events);
        // The second request hands back the cached instance rather than loading a new one.
        assertSame(first, events.ad);
        // Past its lifetime the cached ad is loaded again; one cached in an earlier test may be
        // an hour younger.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(122));
        ads.requestAd(activity, "Unity", "shop", "RewardedVideo", events);
        // After the advance, a new instance is loaded, and it is not expired under the advanced
        // clock.
        assertNotSame(first, events.ad);
        assertFalse(events.ad.isExpired());
        // Each load is expected to log an analytics event named abr_load_ad that carries the
        // placement as zoneId.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event abr_load_ad") && log.msg.contains("zoneId=shop")));
    }

    @Test
    public void requestAdWithoutMappingFillOrNetwork() {
        ads.requestAd(activity, "Unity", "shop", "Banner", events);
        ads.requestAd(activity, "Other", "level-end", "Interstitial", events);
        // menu yields a no-ad callback rather than an error; with the active network then cleared,
        // the same request reports offline instead.
        ads.requestAd(activity, "Unity", "menu", "Interstitial", events);
        // A null active network info makes ConnectivityManager report no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ads.requestAd(activity, "Unity", "menu", "Interstitial", events);
        assertEquals(List.of("error 105", "error 105", "none", "offline"), events);
    }

    @Test
    public void showAdPlaysTheAdAndPreloadsItsZone() {
        ads.requestAd(activity, "Unity", "bonus", "RewardedVideo", events);
        // The rewarded ad delivers opened, reward and closed before showAd returns, since they are
        // asserted right after it.
        ads.showAd(activity, "Unity", "bonus", events);
        assertEquals(List.of("filled", "opened", "reward", "closed"), events);
        // Still available after the show: the zone is expected to have been loaded again.
        assertTrue(ads.isZoneAvailable(activity, "Unity", "bonus", "RewardedVideo"));
        // Past its lifetime the ad is expired, and that starts a new load.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        // This first check sees the expired ad and answers false; the next check, straight after,
        // is expected to find the load it started already filled.
        assertFalse(ads.isZoneAvailable(activity, "Unity", "bonus", "RewardedVideo"));
        assertTrue(ads.isZoneAvailable(activity, "Unity", "bonus", "RewardedVideo"));
    }

    @Test
    public void showAdWithoutAReadyAd() {
        ads.showAd(activity, "Unity", "never-requested", events);
        ads.requestAd(activity, "Unity", "pause", "Interstitial", events);
        // pause gets no fill, so showing it gives error 103, while a placement never requested
        // gives error 105.
        ads.showAd(activity, "Unity", "pause", events);
        assertEquals(List.of("error 105", "none", "error 103"), events);
        assertEquals("interstitial-zone", ads.getAbrZoneId("Unity", "level-end", "RewardedVideo"));
        // An unmapped placement falls back to the zone for its ad type; a null placement for
        // Banner gives null.
        assertEquals("rewarded-zone", ads.getAbrZoneId("Unity", "unmapped", "RewardedVideo"));
        assertNull(ads.getAbrZoneId("Unity", null, "Banner"));
    }

    @Test
    public void aShownZoneWaitsItsInterval() {
        ads.requestAd(activity, "Unity", "level-end", "Interstitial", events);
        ads.showAd(activity, "Unity", "level-end", events);
        ads.requestAd(activity, "Unity", "level-end", "Interstitial", events);
        // After level-end is shown, the next request for it reports no ad instead of filling.
        assertEquals(List.of("filled", "opened", "closed", "none"), events);
        assertFalse(ads.isZoneAvailable(activity, "Unity", "level-end", "Interstitial"));
    }

    @Test
    public void noZoneIsAvailableWithoutAnAdConfig() {
        ConfigManager configManager = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager();
        GeneralResponse withAds = configManager.getConfig();
        GeneralResponse withoutAds = new GeneralResponse();
        withoutAds.setVersion(withAds.getVersion() + 1);
        withoutAds.setTime(1);
        // A blank response is pushed as the config; with the original at version v, the blank one
        // has v+1.
        configManager.updateData(withoutAds);
        try {
            assertFalse(ads.isZoneAvailable(activity, "Unity", "shop", "RewardedVideo"));
        } finally {
            // Restores the original config at version v+2, above the blank one, and in finally so
            // that later tests sharing the config manager still see ads.
            withAds.setVersion(withAds.getVersion() + 2);
            withAds.setTime(1);
            configManager.updateData(withAds);
        }
    }

    @Test
    public void registeringAProviderPreloadsItsZonesOnce() {
        ShadowLog.clear();
        // Registering Unity with the flag set loads its zones, which shows in the network log; the
        // second registration logs nothing, so the zones load only once.
        ads.registerAdProvider(activity, "Unity", true);
        assertTrue(networkLogs().contains("NetworkC has no ad for c-interstitial"));
        ShadowLog.clear();
        ads.registerAdProvider(activity, "Unity", true);
        assertEquals(List.of(), networkLogs());
    }
}
