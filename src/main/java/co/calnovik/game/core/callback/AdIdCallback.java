/*
 * Gets the advertising ID on success, or a bare failure signal.
 */
package co.calnovik.game.core.callback;

public interface AdIdCallback {
    void success(String advertisingId);
    void failed();
}
