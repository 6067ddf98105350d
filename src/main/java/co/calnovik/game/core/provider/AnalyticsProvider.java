package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.manager.RuntimeInfoManager;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import java.util.Set;

/**
 * One analytics SDK behind AnalyticsManager: started once with its config entry, it takes the
 * events whose type that entry's supportedTypes list.
 */
public abstract class AnalyticsProvider {

    private AnalyticsProviderResponse config;
    private boolean initialized = false;

    public void initialize(RuntimeInfoManager runtimeInfoManager, AnalyticsProviderResponse config) {
        this.config = config;
        start(runtimeInfoManager.getContext(), config);
        // Set only after start returns; if start throws, the provider stays uninitialized.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Call only after initialize, as config is null before. A null supportedTypes means no events
     * are taken.
     */
    public boolean supportsEvent(String eventType) {
        Set<String> supportedTypes = config.getSupportedTypes();
        return supportedTypes != null && supportedTypes.contains(eventType);
    }

    /**
     * Errors are taken only by the providers that override this.
     */
    public void reportError(String message, Throwable throwable) {
    }

    protected abstract void start(Context context, AnalyticsProviderResponse config);

    public abstract void reportEvent(AnalyticsEvent event);
}
