/*
 * A filled ad: its zone type, provider and provider zone id, stamped with the time it was filled.
 * show passes the ad to its network and relays the open, reward and close events to an
 * AdShowListener. BannerAd gets its view through createBannerView.
 */
package co.fentenex.game.ad.model;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import co.fentenex.game.ad.listener.AdShowListener;

import adnetwork.AdNetwork;

/**
 * An ad that a provider filled for a zone; it can be shown until its lifetime has passed.
 */
public class AdInstance {

    /**
     * One hour, which is 3,600,000 ms.
     */
    private static final long LIFETIME_MILLIS = 60 * 60 * 1000;

    private final String zoneType;
    private final String provider;
    private final String providerZoneId;
    /**
     * Uses elapsedRealtime, which counts time spent asleep and is not moved by changes to the wall
     * clock.
     */
    private final long filledAt = SystemClock.elapsedRealtime();

    public AdInstance(String zoneType, String provider, String providerZoneId) {
        this.zoneType = zoneType;
        this.provider = provider;
        this.providerZoneId = providerZoneId;
    }

    public boolean isExpired() {
        // For example, with filledAt at 1,000,000 and now at 4,700,000, the gap of 3,700,000
        // exceeds the lifetime, so the ad has expired. A gap of exactly one hour does not yet
        // count as expired.
        return SystemClock.elapsedRealtime() - filledAt > LIFETIME_MILLIS;
    }

    /**
     * Only an ad of a "RewardedVideo" zone rewards the player.
     */
    public void show(Activity activity, final AdShowListener listener) {
        // The rewarded flag needs an exact, case-sensitive match of the zone type.
        AdNetwork.show(activity, provider, providerZoneId, "RewardedVideo".equals(zoneType), new AdNetwork.ShowListener() {
            @Override
            public void onOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onRewarded() {
                // Passes this instance, so the listener can tell which ad earned the reward.
                listener.onReward(AdInstance.this);
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }

    /**
     * Package-private so that only BannerAd, in the same package, builds banner views.
     */
    View createBannerView(Context context) {
        return AdNetwork.banner(context, provider, providerZoneId);
    }
}
