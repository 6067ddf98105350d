/*
 * An OkHttp interceptor that retries a call on I/O failure. It makes at most MAX_ATTEMPTS tries
 * and rethrows the last exception.
 */
package co.calnovik.game.core.http.interceptor;

import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.manager.RuntimeInfoManager;
import co.calnovik.game.core.manager.StorageManager;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Sends a call again when it fails, up to MAX_ATTEMPTS in all; the last failure reaches the caller.
 */
public class RetryInterceptor implements Interceptor {

    private static final String TAG = "RetryInterceptor";
    static final int MAX_ATTEMPTS = 3;

    public RetryInterceptor(RuntimeInfoManager runtimeInfoManager, StorageManager storageManager) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException failure = null;
        // Only an IOException leads to another try; any response, whatever its HTTP status, is
        // returned at once. With MAX_ATTEMPTS of 3 there are at most three sends.
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                LogHelper.w(TAG, "Attempt " + attempt + " failed: " + e);
                failure = e;
            }
        }
        // After three failures this is the exception from the third try; the first two are only
        // logged.
        throw failure;
    }
}
