/*
 * Extends ErrorResponse with one extra JSON flag, sendAllApps, which Gson fills by key and which
 * reads false when the key is absent.
 */
package co.calnovik.game.core.response;

import com.google.gson.annotations.SerializedName;

public class MetaInfoResponse extends ErrorResponse {
    @SerializedName("sendAllApps")
    private boolean sendAllApps;

    public boolean isSendAllApps() {
        return sendAllApps;
    }
    public void setSendAllApps(boolean sendAllApps) {
        this.sendAllApps = sendAllApps;
    }
}
