/*
 * A layout container that fills itself through AdManager. Call setZoneId and setListener before
 * load. load asks AdManager for the zone, places the filled network view inside itself, and
 * reports each result to the BannerListener.
 */
package co.fentenex.game.ad.model;

import android.app.Activity;
import android.widget.FrameLayout;

import co.fentenex.game.ad.AdManager;
import co.fentenex.game.ad.listener.AdLoadListener;
import co.fentenex.game.ad.listener.BannerListener;

/**
 * A banner's place in the layout; once its zone is filled it holds the network's banner view.
 */
public class BannerAd extends FrameLayout {

    /**
     * Both the activity for the load request and the context for the banner view.
     */
    private final Activity activity;
    private String zoneId;
    private BannerListener listener;

    public BannerAd(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdManager.loadAd(activity, zoneId, new AdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // The message is dropped; BannerListener takes only the code.
                listener.onError(code);
            }

            @Override
            public void onRequestFilled(AdInstance adInstance) {
                // Clears any earlier banner first, so loading again replaces it instead of adding
                // a second view.
                removeAllViews();
                addView(adInstance.createBannerView(activity), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                listener.onRequestFilled();
            }

            @Override
            public void onNoAdAvailable() {
                listener.onNoAdAvailable();
            }

            @Override
            public void onNoNetwork() {
                listener.onNoNetwork();
            }
        });
    }
}
