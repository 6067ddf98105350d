/*
 * An analytics provider backed by Firebase Analytics. It takes the instance when started and logs
 * each event with its parameters as a Bundle.
 */
package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleProvider extends AnalyticsProvider {

    /**
     * The fully qualified names of the classes this provider needs from its library.
     */
    public static final String[] DEPENDENCIES = {"com.google.firebase.analytics.FirebaseAnalytics"};

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void start(Context context, AnalyticsProviderResponse config) {
        // Runs inside AnalyticsProvider.initialize; reportEvent needs this field to be set first.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        firebaseAnalytics.logEvent(event.getEventName(), event.toBundle());
    }
}
