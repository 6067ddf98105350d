package co.calnovik.game.core.analytics.event;

import android.os.Bundle;

import co.calnovik.game.core.NoProguard;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics event for ad lifecycle actions; the action becomes the event name and the type is
 * always "AD".
 */
public class AdAnalyticsEvent extends AnalyticsEvent implements NoProguard {

    public static final String TYPE = "AD";

    public static final String LOAD_AD = "abr_load_ad";
    public static final String SHOW_AD = "abr_show_ad";
    public static final String NOT_AVAILABLE_AD = "abr_not_available_ad";
    public static final String CLOSE_AD = "abr_close_ad";

    private String zoneType;
    private String zoneId;
    private String adProvider;

    /**
     * Creates an instance of ad analytics event object.
     *
     * @param adAction     The action that is occurred for the ad. Use one of the {@link #LOAD_AD}, {@link #SHOW_AD}
     *                     {@link #NOT_AVAILABLE_AD}, {@link #CLOSE_AD} constants.
     * @param zoneType     The type of the ad zone.
     * @param zoneId       The ID of the ad zone.
     * @param adProviderId The provider ID of the ad.
     */
    public AdAnalyticsEvent(String adAction, String zoneType, String zoneId, String adProviderId) {
        super(adAction, TYPE);
        setZoneType(zoneType);
        setZoneId(zoneId);
        setAdProvider(adProviderId);
    }

    public String getAdProvider() {
        return adProvider;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneType() {
        return zoneType;
    }

    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneType(String zoneType) {
        this.zoneType = zoneType;
    }

    /**
     * The event name and type are not in the payload; they stay on the event object.
     */
    @Override
    public Bundle toBundle() {
        // Null fields are still written as keys with null values.
        Bundle bundle = new Bundle();
        bundle.putString("zoneType", getZoneType());
        bundle.putString("zoneId", getZoneId());
        bundle.putString("adProvider", getAdProvider());
        return bundle;
    }

    /**
     * Same keys as toBundle so both outputs match.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("zoneType", getZoneType());
        map.put("zoneId", getZoneId());
        map.put("adProvider", getAdProvider());
        return map;
    }
}
