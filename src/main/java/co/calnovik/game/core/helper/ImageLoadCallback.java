/*
 * Turns an HTTP response into a decoded Bitmap for an ImageLoaderHelper.ImageCallback. Transport
 * errors, non-success statuses and a missing body all go to failed. Otherwise the body bytes are
 * decoded and passed to success.
 */
package co.calnovik.game.core.helper;

import android.graphics.BitmapFactory;
import android.util.Log;

import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.http.HttpResponse;
import co.calnovik.game.core.http.ResponseBody;

import java.io.IOException;

class ImageLoadCallback extends HttpCallback {
    final ImageLoaderHelper imageLoaderHelper;
    final ImageLoaderHelper.ImageCallback callback;

    ImageLoadCallback(ImageLoaderHelper imageLoaderHelper, ImageLoaderHelper.ImageCallback imageCallback) {
        this.imageLoaderHelper = imageLoaderHelper;
        this.callback = imageCallback;
    }

    @Override
    public void onFailure(IOException exception) {
        Log.e("ImageLoaderHelper", "Failed to load notification image", exception);
        this.callback.failed();
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response == null || !response.isSuccessful()) {
            this.callback.failed();
            return;
        }
        ResponseBody body = response.getBody();
        if (body == null) {
            this.callback.failed();
        } else {
            // decodeByteArray returns null for bytes it cannot decode, so success may receive
            // null. The length comes from the body's content length, cast to int.
            this.callback.success(BitmapFactory.decodeByteArray(body.getBytes(), 0, (int) body.getContentLength()));
        }
    }
}
