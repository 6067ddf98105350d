/*
 * Typed result contract: one parsed result on success, or an ErrorResponse on failure.
 */
package co.calnovik.game.core.callback;

import co.calnovik.game.core.response.ErrorResponse;

public interface SimpleCallback<T> {
    void onSuccess(T result);

    void onFail(ErrorResponse error);
}
