/*
 * Checks how the analytics manager routes reports to its providers after the host app launches.
 * Each provider writes to its own log tag, so the tests clear ShadowLog and read messages back per
 * tag. An ad event and a purchase each reach only the providers that accept their type, errors go
 * to a single provider, a provider listed in the config without a registered implementation is
 * skipped, and an install referrer broadcast reaches two receivers.
 */
package co.calnovik.game.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.analytics.event.AdAnalyticsEvent;
import co.calnovik.game.core.analytics.event.IabAnalyticsEvent;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.receiver.InstallReceiver;
import co.calnovik.game.core.response.GeneralResponse;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;
import co.calnovik.game.host.HostApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class AnalyticsManagerTest extends HostAppTest {

    /**
     * Returns just the message text of each log entry under the tag, in logging order.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void eventsReachTheProvidersThatSupportTheirType() throws Exception {
        HostApp.launch();
        AnalyticsManager analytics = FenteNex.getFenteNexManager().getAnalyticsManager();
        // Clearing after launch drops whatever startup itself logged, so the counts below cover
        // only these two reports.
        ShadowLog.clear();

        analytics.reportEvent(new AdAnalyticsEvent(AdAnalyticsEvent.SHOW_AD, "RewardedVideo", "rewarded-zone", "NetworkA"));
        IabAnalyticsEvent purchase = new IabAnalyticsEvent(IabAnalyticsEvent.SUCCESSFUL_PURCHASE, "GooglePlay", "coins");
        purchase.setPrice(1200);
        analytics.reportEvent(purchase);

        // One provider takes both events in order, and each of the other two takes one: the ad
        // event and the purchase respectively. The price set on the purchase appears among the
        // logged parameters.
        List<String> firebase = logged("FirebaseAnalytics");
        assertEquals(2, firebase.size());
        assertTrue(firebase.get(0).startsWith("event abr_show_ad {") && firebase.get(0).contains("zoneId=rewarded-zone")
                && firebase.get(0).contains("zoneType=RewardedVideo") && firebase.get(0).contains("adProvider=NetworkA"));
        assertTrue(firebase.get(1).startsWith("event abr_successful_purchase {") && firebase.get(1).contains("price=1200"));
        assertEquals(1, logged("AppMetrica").size());
        assertTrue(logged("AppMetrica").get(0).startsWith("event abr_show_ad {"));
        assertEquals(1, logged("Metrix").size());
        assertTrue(logged("Metrix").get(0).startsWith("event abr_successful_purchase {"));
    }

    @Test
    public void errorsReachAppMetricaAlone() throws Exception {
        HostApp.launch();
        ShadowLog.clear();
        FenteNex.getFenteNexManager().getAnalyticsManager().reportError("level failed", new IllegalStateException("boss"));

        // The logged line joins the message, the exception's toString and a bracketed suffix,
        // while the other two tags stay empty.
        assertEquals(List.of("error level failed java.lang.IllegalStateException: boss [yandex-key]"), logged("AppMetrica"));
        assertTrue(logged("FirebaseAnalytics").isEmpty());
        assertTrue(logged("Metrix").isEmpty());
    }

    @Test
    public void providerNamedInConfigButNotRegisteredIsSkipped() throws Exception {
        HostApp.launch();
        ConfigManager configManager = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager();
        // Round-tripping through Gson gives a separate copy, so the edits below do not touch the
        // live config before updateData compares it.
        GeneralResponse config = JsonHelper.getGson().fromJson(JsonHelper.getGson().toJson(configManager.getConfig()), GeneralResponse.class);
        // A higher version and a non-zero time are needed, or updateData ignores the config.
        config.setVersion(config.getVersion() + 1);
        config.setTime(System.currentTimeMillis());
        config.getAnalyticsConfig().getProviders().put("Unknown", new AnalyticsProviderResponse());
        configManager.updateData(config);

        // A fresh manager builds its providers from the updated config; the test expects the
        // "Unknown" entry to be passed over without failing, leaving one entry under the first
        // tag.
        AnalyticsManager analytics = new AnalyticsManager();
        analytics.initializeProviders();
        ShadowLog.clear();
        analytics.reportEvent(new AdAnalyticsEvent(AdAnalyticsEvent.LOAD_AD, "Interstitial", "level-end", "Unity"));
        assertEquals(1, logged("FirebaseAnalytics").size());
    }

    @Test
    public void installReferrerReachesBothReceivers() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .setClass(RuntimeEnvironment.getApplication(), InstallReceiver.class)
                .putExtra("referrer", "utm_source=store");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        // The broadcast is delivered on the main looper, so the looper is idled before the logs
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("referrer utm_source=store"), logged("Metrix"));
        assertEquals(List.of("referrer utm_source=store"), logged("AppMetrica"));
    }
}
