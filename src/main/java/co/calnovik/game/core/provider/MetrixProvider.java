/*
 * An analytics provider backed by Metrix. It is started with the key from its config entry and
 * sends events as a name plus a map.
 */
package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import ir.metrix.sdk.Metrix;

public class MetrixProvider extends AnalyticsProvider {

    /**
     * The fully qualified names of the classes this provider needs from its library.
     */
    public static final String[] DEPENDENCIES = {"ir.metrix.sdk.Metrix"};

    @Override
    protected void start(Context context, AnalyticsProviderResponse config) {
        Metrix.initialize(context, config.getKey());
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        Metrix.newEvent(event.getEventName(), event.toMap());
    }
}
