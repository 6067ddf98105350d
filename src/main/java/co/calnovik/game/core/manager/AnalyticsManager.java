/*
 * Keeps analytics providers keyed by name and passes events on to them. The constructor registers
 * a known provider class only if all its dependency classes can be found. initializeProviders, run
 * during startup, initializes each registered provider whose name also appears in the config's
 * provider map. Events go to every initialized provider that supports the event type; errors go to
 * one named provider only.
 */
package co.calnovik.game.core.manager;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.provider.AnalyticsProvider;
import co.calnovik.game.core.provider.GoogleProvider;
import co.calnovik.game.core.provider.MetrixProvider;
import co.calnovik.game.core.provider.YandexProvider;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.Util;
import co.calnovik.game.core.response.GeneralResponse;
import co.calnovik.game.core.response.analytic.AnalyticsConfigResponse;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    /**
     * Holds only providers whose dependencies were found; loadProvider returns null for any name
     * missing here.
     */
    private Map<String, AnalyticsProvider> providers;

    public AnalyticsManager() {

        providers = new HashMap<>();

        registerProviders();
    }

    /**
     * Returns null for an unregistered name or when the config has no entry for it. A provider
     * that is already initialized is returned without being initialized again.
     */
    private AnalyticsProvider loadProvider(String providerName) {

        AnalyticsProvider provider = providers.get(providerName);

        if (provider == null || provider.isInitialized()) {
            return provider;
        }

        AnalyticsProviderResponse response = getProviderResponse(providerName);

        if(response == null) {
            LogHelper.d(TAG, "Analytics provider info not found: " + providerName);
            return null;
        }

        provider.initialize(FenteNex.getFenteNexManager().getRuntimeInfoManager(), response);

        LogHelper.d(TAG, "Initialized analytics provider: " + providerName);

        return provider;
    }

    private void registerProviders() {

        registerProvider("Google", GoogleProvider.DEPENDENCIES, GoogleProvider.class);
        registerProvider("Yandex", YandexProvider.DEPENDENCIES, YandexProvider.class);
        registerProvider("Metrix", MetrixProvider.DEPENDENCIES, MetrixProvider.class);
    }

    /**
     * Checks every dependency before deciding, so each missing class gets logged, not only the
     * first one. A null array means no requirements. newInstance needs a public no-argument
     * constructor; any failure is logged and the provider is left out.
     */
    private void registerProvider(String name, String[] dependencies, Class<? extends AnalyticsProvider> clazz) {

        boolean shouldSkip = false;

        if (dependencies == null) {
            dependencies = new String[]{};
        }

        for (String dependency : dependencies) {
            if(!Util.isClassAvailable(dependency)){
                LogHelper.e(TAG, "Analytics class not found. provider: " + name + ", class: " + dependency);
                shouldSkip = true;
            }
        }

        if(shouldSkip) {
            LogHelper.e(TAG, "Analytics provider dependencies not found: " + name);
            return;
        }

        try {
            providers.put(name, clazz.newInstance());
            LogHelper.d(TAG, "Added analytics provider: " + name);
        } catch (Exception e) {
            LogHelper.e(TAG, "Could not add analytics provider: " + name, e);
        }
    }

    /**
     * Expects the config and its analytics section to be non-null; initializeProviders checks both
     * before it reaches loadProvider.
     */
    private AnalyticsProviderResponse getProviderResponse(String providerName){
        AnalyticsConfigResponse analyticsConfig = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager().getConfig().getAnalyticsConfig();
        if(analyticsConfig.getProviders() == null) {
            return null;
        }
        return analyticsConfig.getProviders().get(providerName);
    }

    void initializeProviders() {

        GeneralResponse config = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager().getConfig();
        if (config==null || config.getAnalyticsConfig()==null || config.getAnalyticsConfig().getProviders()==null) {
            LogHelper.e(TAG, "Failed to initialize");
        } else {
            Collection<String> names = config.getAnalyticsConfig().getProviders().keySet();
            for(String name : names) {
                loadProvider(name);
            }

        }
        reportEvent(null);
        reportError(null, null);
    }

    /**
     * A null message is ignored. Errors go only to the provider stored under the key looked up
     * below, and only once it is initialized.
     */
    public void reportError(String message, Throwable throwable) {
        if(message == null){
            return;
        }
        LogHelper.d(TAG, "reportError() called with: " +
                "message = [" + message + "], error = [" + throwable + "]");
        AnalyticsProvider yandexProvider = providers.get("Yandex");
        if (yandexProvider != null && yandexProvider.isInitialized()) {
            yandexProvider.reportError(message, throwable);
        }
    }

    public void reportEvent(AnalyticsEvent event) {
        if(event == null) {
            return;
        }
        // A provider gets the event only if it is initialized and supports the event type; when
        // none qualify, nothing is reported.
        for(AnalyticsProvider provider : providers.values()) {
            if(provider.isInitialized() && provider.supportsEvent(event.getEventType())) {
                provider.reportEvent(event);
            }
        }
    }
}
