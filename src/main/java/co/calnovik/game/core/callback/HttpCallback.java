/*
 * Base for the SDK's HTTP callbacks. build wraps an instance in an OkHttp Callback that passes
 * failures on unchanged and wraps each raw Response in an HttpResponse before handing it on.
 * EmptyCallback ignores both outcomes and can be passed where no handling is wanted.
 */
package co.calnovik.game.core.callback;

import co.calnovik.game.core.NoProguard;
import co.calnovik.game.core.http.HttpResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class HttpCallback implements NoProguard {
    public Callback build() {
        // Each call to build makes a new wrapper, and every wrapper forwards to this same
        // instance.
        final HttpCallback self = this;
        return new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                self.onResponse(new HttpResponse(response));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                self.onFailure(e);
            }
        };
    }

    public static final HttpCallback EmptyCallback = new HttpCallback() {
        @Override
        public void onFailure(IOException e) {

        }

        @Override
        public void onResponse(HttpResponse response) {

        }
    };

    public abstract void onFailure(IOException e);

    public abstract void onResponse(HttpResponse response);
}
