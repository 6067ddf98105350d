/*
 * Data holder for one ad log entry, with getters and setters only. Gson maps each field to the
 * JSON key named in its SerializedName, and Keep marks the fields to be kept when code is shrunk,
 * so the keys stay the same. No constructor sets anything, so every field is null until its setter
 * runs.
 */
package co.fentenex.game.ad.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class AdLogRequest {

    @Keep
    @SerializedName("abrZoneId")
    private String abrZoneId;

    @Keep
    @SerializedName("status")
    private AdLogStatus status;

    @Keep
    @SerializedName("message")
    private String message;

    @Keep
    @SerializedName("adProvider")
    private String adProvider;

    @Keep
    @SerializedName("adToken")
    private String adToken;

    public String getAbrZoneId() {
        return abrZoneId;
    }

    public void setStatus(AdLogStatus status) {
        this.status = status;
    }

    public void setAbrZoneId(String abrZoneId) {
        this.abrZoneId = abrZoneId;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    public String getAdToken() {
        return adToken;
    }

    public void setAdToken(String adToken) {
        this.adToken = adToken;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AdLogStatus getStatus() {
        return status;
    }
}
