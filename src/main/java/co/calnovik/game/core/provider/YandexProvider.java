/*
 * An analytics provider backed by Yandex AppMetrica. It is activated with the config key and sends
 * events as a name plus a map. It is the only provider shown that also forwards errors.
 */
package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import com.yandex.metrica.YandexMetrica;

public class YandexProvider extends AnalyticsProvider {

    /**
     * The fully qualified names of the classes this provider needs from its library.
     */
    public static final String[] DEPENDENCIES = {"com.yandex.metrica.YandexMetrica"};

    @Override
    protected void start(Context context, AnalyticsProviderResponse config) {
        YandexMetrica.activate(context, config.getKey());
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        YandexMetrica.reportEvent(event.getEventName(), event.toMap());
    }

    /**
     * Overrides the base class's empty method, so errors reported through this provider reach
     * AppMetrica.
     */
    @Override
    public void reportError(String message, Throwable throwable) {
        YandexMetrica.reportError(message, throwable);
    }
}
