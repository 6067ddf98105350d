package co.calnovik.game.core.analytics.event;

import android.os.Bundle;

import co.calnovik.game.core.NoProguard;

import java.util.Map;

/**
 * Base event carrying a name and type; subclasses supply the payload in two formats.
 */
public abstract class AnalyticsEvent implements NoProguard {

    private String eventName;
    private String eventType;

    /**
     * Creates an instance of analytics event object.
     *
     * @param eventName The name of the event.
     * @param eventType The type of the event. Use one of the {@link AdAnalyticsEvent#TYPE},
     *                  {@link IabAnalyticsEvent#TYPE} constants.
     */
    public AnalyticsEvent(String eventName, String eventType) {
        setEventName(eventName);
        setEventType(eventType);
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Payload for Bundle-based consumers; it must hold the same keys as toMap.
     */
    public abstract Bundle toBundle();

    public abstract Map<String, Object> toMap();
}
