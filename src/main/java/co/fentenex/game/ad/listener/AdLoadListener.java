/*
 * Results of AdManager.loadAd; each load ends with exactly one of them.
 */
package co.fentenex.game.ad.listener;

import co.fentenex.game.ad.model.AdInstance;

public interface AdLoadListener {

    void onError(int code, String message);

    void onRequestFilled(AdInstance adInstance);

    void onNoAdAvailable();

    void onNoNetwork();
}
