// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http.logging;

import co.fentenex.ok.http.Interceptor;
import co.fentenex.ok.http.Response;

public final class HttpLoggingInterceptor implements Interceptor {

    // Lines go to the Android log, as OkHttp's own logger does on a device.
    private final okhttp3.logging.HttpLoggingInterceptor delegate =
            new okhttp3.logging.HttpLoggingInterceptor(message -> android.util.Log.d("OkHttp", message));

    public HttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    public okhttp3.Interceptor delegate() {
        return delegate;
    }

    @Override
    public Response intercept(Chain chain) {
        throw new UnsupportedOperationException("added to okhttp3 directly by OkHttpClient.Builder");
    }

    public enum Level {
        NONE,
        BODY
    }
}
