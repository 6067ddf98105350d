/*
 * Results of BannerAd.load; an error arrives as its code alone.
 */
package co.fentenex.game.ad.listener;

public interface BannerListener {

    void onError(int error);

    void onRequestFilled();

    void onNoNetwork();

    void onNoAdAvailable();
}
