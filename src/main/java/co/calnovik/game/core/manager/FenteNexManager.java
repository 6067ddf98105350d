/*
 * Central holder that builds the SDK's managers and runs the startup work once runtime info is
 * ready. initialize lets only one call through; it creates the runtime info, session, storage,
 * analytics and HTTP managers, then starts runtime initialization asynchronously. The done
 * callback of that step marks the object initialized and runs the startup tasks. The getters
 * return null until initialize has created the managers.
 */
package co.calnovik.game.core.manager;

import android.content.Context;

import co.calnovik.game.core.callback.DoneCallback;
import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.SessionHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;

import java.io.IOException;

public class FenteNexManager {

    private static final String TAG = "FenteNexManager";

    private AnalyticsManager analyticsManager;

    private RuntimeInfoManager runtimeInfoManager;

    private HttpRequestManager httpRequestManager;

    private StorageManager storageManager;

    private SessionHelper sessionHelper;

    /**
     * Together with initializing, this lets initialize run once: the first caller sets
     * initializing under the lock, and later callers return.
     */
    private boolean initialized = false;

    private boolean initializing = false;

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public HttpRequestManager getHttpRequestManager() {
        return httpRequestManager;
    }

    public RuntimeInfoManager getRuntimeInfoManager() {
        return runtimeInfoManager;
    }

    public void initialize(String apiKey, String sign, Context context) {

        // Checked outside the lock as a quick exit; the locked initializing flag covers calls that
        // arrive during setup.
        if(initialized) {
            LogHelper.e(TAG, "Already initialized.");
            return;
        }

        synchronized(this) {

            LogHelper.d(TAG, "Initializing FenteNex.");

            if(initializing) {
                return;
            }

            initializing = true;
        }

        runtimeInfoManager = new RuntimeInfoManager();

        sessionHelper = new SessionHelper(context);

        storageManager = new StorageManager(context);

        analyticsManager = new AnalyticsManager();

        // Built after storage and runtime info, because its interceptors take both; its
        // constructor already starts a server time request.
        httpRequestManager = new HttpRequestManager(runtimeInfoManager, storageManager);

        // Startup tasks wait for this callback; until then, requests sent through executeRequest
        // are queued.
        runtimeInfoManager.initialize(apiKey, sign, context, new DoneCallback() {
            @Override
            public void done() {
                onInitialized();
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs in this order: queued requests are flushed, storage is cleared, analytics providers are
     * initialized from the config, the session id is reset, and the play log is sent last.
     */
    private void runStartupTasks() {

        // Send the requests queued before initialization
        httpRequestManager.onInitialized();

        storageManager.clear();

        getAnalyticsManager().initializeProviders();

        sessionHelper.setSessionId(null);

        sendPlayLog();
    }

    private void sendPlayLog() {

        LogHelper.d(TAG, "Sending play log.");

        // Posts an empty JSON object; the callback below only logs the outcome.
        final HttpRequest request = new HttpRequest().post(HttpHelper.PlayLogAddress).body("{}");

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                LogHelper.e(TAG, "Failed to send play log due to exception, message: " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response != null && response.getBody() != null) {
                    String body = response.getBody().string();
                    if(body != null) {
                        LogHelper.d(TAG, "PlayLog response: " + body);
                    } else {
                        LogHelper.e(TAG, "PlayLog response body is null.");
                    }
                } else {
                    LogHelper.e(TAG, "PlayLog response is null.");
                }
            }
        };
        // Goes through executeRequest, so it is queued if server time is not yet synced.
        getHttpRequestManager().executeRequest(request, callback);
    }

    private void onInitialized() {

        LogHelper.d(TAG, "Successfully initialized.");

        // Both flags change together under the lock, so a concurrent initialize sees one
        // consistent state.
        synchronized(this) {
            initializing = false;
            initialized = true;
        }

        runStartupTasks();
    }
}
