/*
 * An OkHttp interceptor that puts credential and identity headers on each outgoing request. Their
 * values come from the RuntimeInfoManager at the moment the call is made. The request is then
 * passed on down the chain.
 */
package co.calnovik.game.core.http.interceptor;

import co.calnovik.game.core.manager.RuntimeInfoManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Adds the app's credentials and identity from RuntimeInfoManager to every request; the device id
 * only once runtime info is initialized.
 */
public class HeaderInterceptor implements Interceptor {

    private final RuntimeInfoManager runtimeInfoManager;

    public HeaderInterceptor(RuntimeInfoManager runtimeInfoManager) {
        this.runtimeInfoManager = runtimeInfoManager;
    }

    /**
     * A null value adds no header at all, so a missing key is left out rather than sent as the
     * text "null". String.valueOf turns numeric values, such as the SDK version code, into text.
     */
    private static void addHeader(Request.Builder builder, String name, Object value) {
        if (value != null) {
            // header replaces any header of the same name already on the request rather than
            // adding a second one.
            builder.header(name, String.valueOf(value));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder, "X-Api-Key", runtimeInfoManager.getApiKey());
        addHeader(builder, "X-Sign", runtimeInfoManager.getSign());
        addHeader(builder, "X-Package-Name", runtimeInfoManager.getpackageName());
        addHeader(builder, "X-Play-Id", runtimeInfoManager.getPlayId());
        addHeader(builder, "X-Sdk-Version", runtimeInfoManager.getSdkVersionCode());
        // Before runtime info is initialized the device id header is left out, even if an id
        // exists.
        if (runtimeInfoManager.isInitialized()) {
            addHeader(builder, "X-Device-Id", runtimeInfoManager.getDeviceId());
        }
        return chain.proceed(builder.build());
    }
}
