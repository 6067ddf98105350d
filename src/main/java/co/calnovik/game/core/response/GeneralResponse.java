/*
 * Holds the top-level configuration payload that Gson reads from JSON: nested ad, analytics, Iab
 * and notification sections plus a few scalar flags and values. Each field is tied to its JSON key
 * by @SerializedName, so a Java field can be renamed freely, but changing an annotation string
 * breaks parsing of that key. The getters and setters only read and write the fields, with no
 * checks or defaults of their own, so callers see exactly what Gson produced.
 */
package co.calnovik.game.core.response;

import co.calnovik.game.core.response.ad.AdConfigResponse;
import co.calnovik.game.core.response.analytic.AnalyticsConfigResponse;
import co.calnovik.game.core.response.iab.IabConfigResponse;

import com.google.gson.annotations.SerializedName;

public class GeneralResponse {
    /**
     * Nested sections stay null when their key is absent from the JSON, so callers must check them
     * before reading inside.
     */
    @SerializedName("adConfig")
    private AdConfigResponse adConfig;
    @SerializedName("analyticsConfig")
    private AnalyticsConfigResponse analyticsConfig;
    @SerializedName("country")
    private String country;
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * The boolean flags read false, and time and version read 0, when their keys are missing,
     * because Gson leaves the Java field defaults in place.
     */
    @SerializedName("directFallback")
    private boolean directFallback;
    @SerializedName("iabConfig")
    private IabConfigResponse iabConfig;
    @SerializedName("notification")
    private NotificationResponse notification;
    @SerializedName("sendPackages")
    private boolean sendPackages;
    /**
     * Stored as a long, so a JSON number past the int range still fits here, unlike version.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("useProxy")
    private boolean useProxy;
    @SerializedName("version")
    private int version;

    public AdConfigResponse getAdConfig() {
        return this.adConfig;
    }

    public AnalyticsConfigResponse getAnalyticsConfig() {
        return this.analyticsConfig;
    }

    public String getCountry() {
        return this.country;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public IabConfigResponse getIabConfig() {
        return this.iabConfig;
    }

    public NotificationResponse getNotification() {
        return this.notification;
    }

    public long getTime() {
        return this.time;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isDirectFallback() {
        return this.directFallback;
    }

    public boolean isSendPackages() {
        return this.sendPackages;
    }

    public boolean isUseProxy() {
        return this.useProxy;
    }

    public void setAdConfig(AdConfigResponse adConfig) {
        this.adConfig = adConfig;
    }

    public void setAnalyticsConfig(AnalyticsConfigResponse analyticsConfig) {
        this.analyticsConfig = analyticsConfig;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDirectFallback(boolean directFallback) {
        this.directFallback = directFallback;
    }

    public void setIabConfig(IabConfigResponse iabConfig) {
        this.iabConfig = iabConfig;
    }

    public void setNotification(NotificationResponse notification) {
        this.notification = notification;
    }

    public void setSendPackages(boolean sendPackages) {
        this.sendPackages = sendPackages;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
