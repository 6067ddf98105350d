/*
 * Checked exception that carries the ErrorResponse for a failed request next to its detail
 * message.
 */
package co.calnovik.game.core.exception;

import co.calnovik.game.core.NoProguard;
import co.calnovik.game.core.response.ErrorResponse;

public class RequestErrorException extends Exception implements NoProguard {
    private ErrorResponse errorResponse;

    public RequestErrorException(String detailMessage, ErrorResponse errorResponse) {
        super(detailMessage);
        this.errorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
