/*
 * Bridges a Unity game to the ad layer: Unity calls the public static methods, which request, show
 * or place ads through AdManager and BannerAd. Every outcome is reported back with
 * UnityPlayer.UnitySendMessage to one fixed receiver object, using one method name per event.
 * Full-screen ads follow a two-step order: requestAd stores a filled AdInstance in loadedAds by
 * zone, and showAd takes it out again, so each load can be shown at most once. Banners sit in one
 * tagged FrameLayout inside the activity's content view, which later loads reuse and which
 * hideBanner and displayBanner only toggle. Errors go out as JSON built by Gson from ErrorBody,
 * while other events carry just the zone id.
 */
package co.fentenex.game.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import co.fentenex.game.ad.listener.AdLoadListener;
import co.fentenex.game.ad.listener.AdShowListener;
import co.fentenex.game.ad.listener.BannerListener;
import co.fentenex.game.ad.model.AdInstance;
import co.fentenex.game.ad.model.BannerAd;
import co.calnovik.game.core.helper.LogHelper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * TapsellPlus-compatible Unity bridge supporting:
 * - Ad requests and callbacks
 * - Ad display with reward callbacks and banner display
 * - Receiver name "TapsellPlusManager"
 */
public class FenteNexAdUnity {

    private static final String TAG = "FenteNexAdUnity";

    // Banner position constants
    private static final int POSITION_TOP = 1;
    private static final int POSITION_BOTTOM = 2;
    private static final int POSITION_LEFT = 3;
    private static final int POSITION_RIGHT = 4;
    /**
     * CENTER has no branch of its own in addBannerView; centring is the fallback for any unmatched
     * code, so 5, 0 or 99 all centre the banner on that axis.
     */
    private static final int POSITION_CENTER = 5;

    // TapsellPlus compatibility
    private static final String BANNER_VIEW_TAG = "STANDARD_BANNER_VIEW_TAG";
    /**
     * UnitySendMessage dispatches by name, so this receiver name and the NOTIFY_ method names
     * below must match the object and method names on the Unity side.
     */
    private static final String UNITY_RECEIVER = "TapsellPlusManager";
    private static final String NOTIFY_REQUEST_RESPONSE = "notifyRequestResponse";
    private static final String NOTIFY_REQUEST_ERROR = "notifyRequestError";

    private static final String NOTIFY_AD_OPENED = "notifyAdOpened";
    private static final String NOTIFY_AD_CLOSED = "notifyAdClosed";
    private static final String NOTIFY_REWARD = "notifyReward";

    private static final String NOTIFY_ERROR = "notifyError";

    // Map to store preloaded ad by zoneId
    private static final Map<String, AdInstance> loadedAds = new HashMap<>();

    // ====================================================================================
    // CALLBACK SENDER FUNCTIONS
    // ====================================================================================
    private static void sendRequestResponse(final String zoneId, AdInstance adInstance) {
        // Storing is skipped for a null instance, which is how the banner path reports success
        // without leaving anything for showAd to consume; a new ad for a zone that already has one
        // replaces it.
        LogHelper.d(TAG, "requestResponse");
        if (adInstance != null) {
            loadedAds.put(zoneId, adInstance);
        }
        // Exceptions from the Unity call are only logged, so a failure while sending never
        // propagates into the ad listener that triggered it.
        try {
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, NOTIFY_REQUEST_RESPONSE, zoneId);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    private static void sendRequestError(String zoneId, String error) {
        LogHelper.d(TAG, "requestError");
        try {
            // Request errors go out as a JSON object with keys message and zoneId, e.g.
            // {"message":"no network","zoneId":"z1"}; Gson drops null fields by default, so a null
            // message yields only the zoneId key.
            String jsonString = new Gson().toJson(new ErrorBody(error, zoneId));
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, NOTIFY_REQUEST_ERROR, jsonString);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    private static void sendAdClosed(String zoneId) {
        LogHelper.d(TAG, "adClosed");
        try {
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, NOTIFY_AD_CLOSED, zoneId);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Same JSON shape as sendRequestError but sent under the show-error method name, so Unity can
     * tell a failed load from a failed show.
     */
    private static void sendError(String zoneId, String error) {
        LogHelper.d(TAG, "error");
        try {
            ErrorBody errorBody = new ErrorBody(error, zoneId);
            String jsonString = new Gson().toJson(errorBody);
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, NOTIFY_ERROR, jsonString);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    private static void sendAdOpened(String zoneId) {
        LogHelper.d(TAG, "adOpened");
        try {
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, NOTIFY_AD_OPENED, zoneId);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    private static void sendReward(String zoneId) {
        LogHelper.d(TAG, "reward");
        try {
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, NOTIFY_REWARD, zoneId);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    // ====================================================================================
    // BANNER HANDLING
    // ====================================================================================
    public static void displayBanner() {
        LogHelper.d(TAG, "displayBanner");
        final Activity activity = UnityPlayer.currentActivity;
        // View lookups and visibility changes have to run on the UI thread, hence runOnUiThread;
        // if no banner holder was ever added, the call does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View standardBannerView = activity.findViewById(android.R.id.content).findViewWithTag(BANNER_VIEW_TAG);
                if (standardBannerView != null) {
                    standardBannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs after a banner load is filled. The first call creates the tagged holder and attaches it
     * with the requested gravity; later calls keep the holder and its original position and only
     * swap the banner inside it.
     */
    private static void addBannerView(final String zoneId, final int position, final int horizontalPosition, final BannerAd bannerAd) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The holder is found by tag in the content view, and a new one is only added when
                // none is found, so one banner slot exists per content view.
                FrameLayout bannerHolder = UnityPlayer.currentActivity.findViewById(android.R.id.content).findViewWithTag(BANNER_VIEW_TAG);
                if (bannerHolder == null) {
                    bannerHolder = new FrameLayout(activity);
                    bannerHolder.setTag(BANNER_VIEW_TAG);
                    bannerHolder.addView(bannerAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    // Example: position 2 with horizontalPosition 4 gives BOTTOM | RIGHT; position
                    // 5 with horizontalPosition 3 gives CENTER_VERTICAL | LEFT.
                    int gravityVertical = Gravity.CENTER_VERTICAL;
                    if (position == POSITION_TOP) {
                        gravityVertical = Gravity.TOP;
                    } else if (position == POSITION_BOTTOM) {
                        gravityVertical = Gravity.BOTTOM;
                    }

                    int gravityHorizontal = Gravity.CENTER_HORIZONTAL;
                    if (horizontalPosition == POSITION_RIGHT) {
                        gravityHorizontal = Gravity.RIGHT;
                    } else if (horizontalPosition == POSITION_LEFT) {
                        gravityHorizontal = Gravity.LEFT;
                    }
                    int gravity = gravityVertical | gravityHorizontal;

                    // The gravity goes on the holder's layout params within the content view,
                    // while the banner itself stays centred inside the holder.
                    activity.addContentView(bannerHolder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
                } else {
                    // Old banner views are removed first so the holder never stacks two banners;
                    // position and horizontalPosition are not applied on this path.
                    bannerHolder.removeAllViews();
                    bannerHolder.addView(bannerAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                // Visibility is reset here because hideBanner may have left the holder GONE.
                bannerHolder.setVisibility(View.VISIBLE);
            }
        });
        // This runs on the calling thread right after the UI work is posted, so Unity may get the
        // response before the banner is on screen; the null instance leaves loadedAds untouched.
        sendRequestResponse(zoneId, null);
    }

    public static void hideBanner() {
        LogHelper.d(TAG, "hideBanner");
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the holder takes no layout space until
                // displayBanner or a new banner load shows it again.
                View standardBannerView = activity.findViewById(android.R.id.content).findViewWithTag(BANNER_VIEW_TAG);
                if (standardBannerView != null) {
                    standardBannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    // ====================================================================================
    // INITIALIZATION
    // ====================================================================================
    public static void initialize() {
        AdManager.initialize(UnityPlayer.currentActivity);
    }

    // ====================================================================================
    // AD REQUESTING
    // ====================================================================================
    public static void requestAd(final String zoneId) {
        LogHelper.d(TAG, "requestAd");
        Activity activity = UnityPlayer.currentActivity;
        // A fill stores the instance and notifies success; error, no fill and no network are all
        // reported as request errors and differ only in the message text.
        AdManager.loadAd(activity, zoneId, new AdLoadListener() {
            @Override
            public void onError(int code, String message) {
                sendRequestError(zoneId, message);
            }

            @Override
            public void onRequestFilled(AdInstance adInstance) {
                sendRequestResponse(zoneId, adInstance);
            }

            @Override
            public void onNoAdAvailable() {
                sendRequestError(zoneId, "no ad available");
            }

            @Override
            public void onNoNetwork() {
                sendRequestError(zoneId, "no network");
            }
        });
    }

    // ====================================================================================
    // STANDARD AD SHOWING
    // ====================================================================================
    public static void showAd(final String zoneId) {
        LogHelper.d(TAG, "showAd");
        // The instance is removed before the checks, so an expired ad is discarded too, and a
        // second showAd for the same zone fails until requestAd fills it again.
        AdInstance ad = loadedAds.remove(zoneId);
        if (ad == null || ad.isExpired()) {
            sendError(zoneId, "ad not ready");
            return;
        }
        AdManager.showAd(UnityPlayer.currentActivity, ad, new AdShowListener() {
            @Override
            public void onAdOpened() {
                sendAdOpened(zoneId);
            }

            @Override
            public void onError(int code, String message) {
                sendError(zoneId, message);
            }

            @Override
            public void onReward(AdInstance adInstance) {
                // Only the zone id is forwarded; the AdInstance passed to onReward is not used.
                sendReward(zoneId);
            }

            @Override
            public void onAdClosed() {
                sendAdClosed(zoneId);
            }
        });
    }

    // ====================================================================================
    // TAPSELL PLUS BANNER METHODS (showBannerAd)
    // ====================================================================================
    public static void showBannerAd(final String zoneId, final int bannerType, final int position, final int horizontalPosition) {
        LogHelper.d(TAG, "showBannerAd");
        // A new BannerAd is created on each call; it reaches the screen only through addBannerView
        // once its load is filled, and load failures are reported as request errors.
        final BannerAd bannerAd = new BannerAd(UnityPlayer.currentActivity);
        bannerAd.setZoneId(zoneId);
        bannerAd.setListener(new BannerListener() {
            @Override
            public void onError(int error) {
                sendRequestError(zoneId, "error happened loading banner");
            }

            @Override
            public void onRequestFilled() {
                addBannerView(zoneId, position, horizontalPosition, bannerAd);
            }

            @Override
            public void onNoNetwork() {
                sendRequestError(zoneId, "no network");
            }

            @Override
            public void onNoAdAvailable() {
                sendRequestError(zoneId, "no ad available");
            }
        });
        // The listener is attached before load starts, so every outcome of this load reaches it.
        bannerAd.load();
    }

    /**
     * The SerializedName keys fix the JSON field names independently of the Java field names.
     */
    private static class ErrorBody {
        @SerializedName("message") public String message;
        @SerializedName("zoneId") public String zoneId;

        public ErrorBody(String message, String zoneId) {
            this.message = message;
            this.zoneId = zoneId;
        }
    }

}
