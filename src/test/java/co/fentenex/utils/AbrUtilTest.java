/*
 * Checks which store page intents AbrUtil starts for the app, review and developer pages under
 * each configured store. start launches the host app and a MainActivity, installs the named store
 * packages in the shadow package manager and writes the store name into the app's
 * co.fentenex.STORE metadata; store can rewrite it mid-test. Started intents are then taken back
 * one by one, and beforeInit repeats the calls with the SDK manager field cleared to reach the
 * fallback paths.
 */
package co.fentenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.host.HostApp;
import co.calnovik.game.host.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class AbrUtilTest extends HostAppTest {

    /**
     * The host app's package id, used in every expected store URI.
     */
    private static final String APP = "co.calnovik.game.host";
    private static final String PLAY = "com.android.vending";
    private static final String VIEW = Intent.ACTION_VIEW;
    private static final String LISTING = "market://details?id=" + APP;
    private static final String FALLBACK = "https://play.google.com/store/apps/details?id=" + APP;

    private Activity activity;
    private ShadowActivity shadow;

    private void start(String store, String... storeApps) throws Exception {
        HostApp.launch();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        for (String app : storeApps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        store(store);
    }

    private void store(String store) {
        // Edits the package manager's own PackageInfo, so the next AbrUtil call is expected to see
        // the new store without a relaunch.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(APP)
                .applicationInfo.metaData.putString("co.fentenex.STORE", store);
    }

    private void openAll() {
        AbrUtil.openAppPage(activity);
        AbrUtil.openDeveloperPage(activity);
        AbrUtil.openReviewPage(activity);
    }

    /**
     * Clears the static fenteNexManager field by reflection while pages runs, and restores it in
     * finally so that later tests keep a working manager.
     */
    private static void beforeInit(Runnable pages) {
        Object manager = FenteNex.getFenteNexManager();
        ReflectionHelpers.setStaticField(FenteNex.class, "fenteNexManager", null);
        try {
            pages.run();
        } finally {
            ReflectionHelpers.setStaticField(FenteNex.class, "fenteNexManager", manager);
        }
    }

    private void assertStarted(String pkg, String action, String uri) {
        // Takes the next intent off the queue, so successive calls walk it; if none is left,
        // intent is null and the first getter throws.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(pkg, intent.getPackage());
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static long errors(String tag) {
        // Counts only ERROR-level lines with exactly this message under the tag, so other errors
        // and warnings do not change the count.
        return ShadowLog.getLogsForTag(tag).stream()
                .filter(log -> log.type == Log.ERROR && "Failed to open activity".equals(log.msg)).count();
    }

    @Test
    public void appPageOpensPlayStoreListing() throws Exception {
        start("GooglePlay", PLAY);
        AbrUtil.openAppPage(activity);
        // Peeks rather than takes, so assertStarted can still check this same intent.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                shadow.peekNextStartedActivity().getFlags());
        assertStarted(PLAY, VIEW, LISTING);
    }

    @Test
    public void developerPageOpensForTrackedActivity() throws Exception {
        start("GooglePlay", PLAY);
        // A null activity is passed, so the page is expected to open on the activity the SDK
        // tracks, MainActivity here.
        AbrUtil.openDeveloperPage(null);
        assertStarted(PLAY, VIEW, "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
    }

    @Test
    public void rateUsLaunchesInAppReview() throws Exception {
        start("GooglePlay", PLAY);
        // With Play both installed and set as the installer, ReviewManager.requestReviewFlow
        // succeeds, so the review flow is logged and no intent starts.
        activity.getPackageManager().setInstallerPackageName(APP, PLAY);
        AbrUtil.rateUsAction(null);
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Review flow for " + APP + " shown over MainActivity",
                ShadowLog.getLogsForTag("ReviewManager").get(0).msg);
    }

    @Test
    public void configuredStoreUsedOnlyWhenInstalled() throws Exception {
        // Both other store apps are installed alongside Play, so each configured store name can be
        // used in turn.
        start("CafeBazaar", PLAY, "com.farsitel.bazaar", "ir.mservices.market");
        openAll();
        // getNextStartedActivity gives the latest first
        assertStarted("com.farsitel.bazaar", Intent.ACTION_EDIT, "bazaar://details?id=" + APP);
        assertStarted("com.farsitel.bazaar", VIEW, "bazaar://collection?slug=by_author&aid=example_dev");
        assertStarted("com.farsitel.bazaar", VIEW, "bazaar://details?id=" + APP);

        store("Myket");
        openAll();
        assertStarted("ir.mservices.market", VIEW, "myket://comment?id=" + APP);
        assertStarted("ir.mservices.market", VIEW, "myket://developer/" + APP);
        assertStarted("ir.mservices.market", VIEW, "myket://details?id=" + APP);

        // Removing the configured store's package makes the app page fall back to the Play
        // listing.
        shadowOf(activity.getPackageManager()).deletePackage("ir.mservices.market");
        AbrUtil.openAppPage(activity);
        assertStarted(PLAY, VIEW, LISTING);
    }

    @Test
    public void nothingOpensWithoutStoreApp() throws Exception {
        start("Myket");
        openAll();
        // With no store package installed, nothing is started, not even a Play fallback.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void failedReviewRequestOpensListing() throws Exception {
        start("GooglePlay", PLAY);
        // No installer is set here, so requestReviewFlow fails and the listing opens instead, with
        // no review log line.
        AbrUtil.openReviewPage(activity);
        assertStarted(PLAY, VIEW, LISTING);
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").isEmpty());
    }

    @Test
    public void fallbackPagesOpenBeforeInit() throws Exception {
        start("CafeBazaar", PLAY, "com.farsitel.bazaar");
        // With the manager field cleared, the configured store is ignored even though its app is
        // installed, and Play web URLs open instead.
        beforeInit(this::openAll);
        assertStarted(PLAY, VIEW, FALLBACK);
        assertStarted(PLAY, VIEW, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        assertStarted(PLAY, VIEW, FALLBACK);
    }

    @Test
    public void unhandledIntentIsLogged() throws Exception {
        start("GooglePlay", PLAY);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // each open fails and must be logged.
        shadowOf(activity.getApplication()).checkActivities(true);
        AbrUtil.openAppPage(activity);
        AbrUtil.openDeveloperPage(activity);
        assertEquals(2, errors("StoreIntentManager"));

        beforeInit(this::openAll);
        // Before init, the three calls log two errors under StoreHelper and one under
        // AbrUtilHelper.
        assertEquals(2, errors("StoreHelper"));
        assertEquals(1, errors("AbrUtilHelper"));
        assertNull(shadow.getNextStartedActivity());
    }
}
