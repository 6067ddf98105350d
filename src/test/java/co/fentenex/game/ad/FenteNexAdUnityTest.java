/*
 * Drives the static Unity-facing ad calls after launching the host app and a MainActivity, then
 * checks the messages that reach Unity, read back as UnityPlayer log lines. Each test asserts the
 * exact message sequence, so an extra or reordered callback fails it.
 */
package co.fentenex.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.host.HostApp;
import co.calnovik.game.host.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class FenteNexAdUnityTest extends HostAppTest {

    /**
     * The message expected when showAd finds no usable ad for the zone, written without the
     * object-name prefix that unityMessages strips.
     */
    private static final String NOT_READY = "notifyError({\"message\":\"ad not ready\",\"zoneId\":\"rewarded-zone\"})";

    private Activity activity;

    @Before
    public void start() throws Exception {
        HostApp.launch();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FenteNexAdUnity.initialize();
    }

    private static List<String> unityMessages() {
        // Removing the object-name prefix leaves only method(message), so the expected lists stay
        // short; log order is call order.
        return ShadowLog.getLogsForTag("UnityPlayer").stream()
                .map(log -> log.msg.replace("TapsellPlusManager.", "")).collect(Collectors.toList());
    }

    @Test
    public void unityRequestsAndShowsAds() {
        FenteNexAdUnity.requestAd("rewarded-zone");
        FenteNexAdUnity.showAd("rewarded-zone");
        // The first showAd uses up the requested ad, so this second one is expected to produce
        // NOT_READY.
        FenteNexAdUnity.showAd("rewarded-zone");
        FenteNexAdUnity.requestAd("no-such-zone");
        assertEquals(List.of("notifyRequestResponse(rewarded-zone)", "notifyAdOpened(rewarded-zone)",
                "notifyReward(rewarded-zone)", "notifyAdClosed(rewarded-zone)", NOT_READY,
                "notifyRequestError({\"message\":\"zone not found\",\"zoneId\":\"no-such-zone\"})"), unityMessages());
    }

    @Test
    public void anExpiredAdIsNotShown() {
        FenteNexAdUnity.requestAd("rewarded-zone");
        // Advancing the clock 61 minutes makes the ad requested just before count as expired, so
        // showAd reports it not ready instead of opening it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        FenteNexAdUnity.showAd("rewarded-zone");
        assertEquals(List.of("notifyRequestResponse(rewarded-zone)", NOT_READY), unityMessages());
    }

    @Test
    public void bannerShowsAtItsPositionAndHides() {
        FenteNexAdUnity.showBannerAd("banner-zone", 1, 2, 3);
        // Lets any work posted to the main thread run before the holder is searched for in the
        // content view.
        ShadowLooper.idleMainLooper();
        View holder = activity.findViewById(android.R.id.content).findViewWithTag("STANDARD_BANNER_VIEW_TAG");
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) holder.getLayoutParams()).gravity);
        // The holder's first child is a container, and its first child is the TextView from
        // AdNetwork.banner, whose text is "Ad".
        TextView ad = (TextView) ((ViewGroup) ((ViewGroup) holder).getChildAt(0)).getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
        assertTrue(ad.isShown());
        assertEquals(List.of("notifyRequestResponse(banner-zone)"), unityMessages());
        // The same TextView reference is checked after hideBanner and after displayBanner, so both
        // calls must act on the banner already shown rather than on a new one.
        FenteNexAdUnity.hideBanner();
        assertFalse(ad.isShown());
        FenteNexAdUnity.displayBanner();
        assertTrue(ad.isShown());
    }
}
