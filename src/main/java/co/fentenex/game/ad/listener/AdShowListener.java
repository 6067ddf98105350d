/*
 * Callbacks of showing an AdInstance, forwarded from its network.
 */
package co.fentenex.game.ad.listener;

import co.fentenex.game.ad.model.AdInstance;

public interface AdShowListener {

    void onAdOpened();

    void onError(int code, String message);

    void onReward(AdInstance adInstance);

    void onAdClosed();
}
