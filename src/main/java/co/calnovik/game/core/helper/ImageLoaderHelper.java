package co.calnovik.game.core.helper;

import android.graphics.Bitmap;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.http.HttpRequest;

/**
 * Loads an image address over the SDK's HTTP client; the callback runs on the client's thread.
 */
public class ImageLoaderHelper {

    /**
     * Needs FenteNex's manager in place; callbacks arrive on the client's thread, so view updates
     * must be posted.
     */
    public void loadImage(String url, ImageCallback callback) {
        FenteNex.getFenteNexManager().getHttpRequestManager().executeRequest(new HttpRequest().get(url), new ImageLoadCallback(this, callback));
    }

    public interface ImageCallback {

        void success(Bitmap bitmap);

        void failed();
    }
}
