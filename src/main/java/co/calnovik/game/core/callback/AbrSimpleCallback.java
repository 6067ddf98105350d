/*
 * Turns raw HTTP outcomes into calls on a typed SimpleCallback. A successful body is parsed with
 * the shared Gson instance into responseClass and passed to onSuccess. Transport failures,
 * non-success statuses, bodies that do not parse and missing responses all become an ErrorResponse
 * passed to onFail. The two static builders also work on their own. With a null callback, no
 * outcome reaches any caller, and only the transport-failure log line is written.
 */
package co.calnovik.game.core.callback;

import co.calnovik.game.core.NoProguard;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.http.HttpResponse;
import co.calnovik.game.core.response.ErrorResponse;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

public class AbrSimpleCallback<T> extends HttpCallback implements NoProguard {

    private static final String TAG = "AbrSimpleCallback";
    private SimpleCallback<T> callback;
    private Class<? extends T> responseClass;

    public AbrSimpleCallback(SimpleCallback<T> callback, Class<? extends T> responseClass) {
        this.callback = callback;
        this.responseClass = responseClass;
    }

    /**
     * A transport failure has no HTTP status, so it is reported with code 2000, a made-up status
     * of 400 and the exception message.
     */
    private void handleException(IOException e) {
        if (callback == null) {
            return;
        }

        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(2000);
        errorResponse.setMessage(e.getMessage());
        errorResponse.setStatusCode(400);
        callback.onFail(errorResponse);
    }

    /**
     * Any body that is not valid JSON, or that Gson turns into null, still gives an ErrorResponse,
     * with the raw body as its message. The status code is always replaced with statusCode, even
     * when the parsed JSON carried its own.
     */
    public static ErrorResponse makeErrorResponse(int statusCode, String responseBody) {
        ErrorResponse errorResponse;
        try {
            errorResponse = JsonHelper.getGson().fromJson(responseBody, ErrorResponse.class);
        } catch (JsonSyntaxException e) {
            LogHelper.e(TAG, "Failed to make ErrorResponse from: " + responseBody, e);
            errorResponse = new ErrorResponse();
            errorResponse.setMessage(responseBody);
        }

        // Gson yields null for an empty body
        if (errorResponse == null) {
            errorResponse = new ErrorResponse();
            errorResponse.setMessage(responseBody);
        }

        errorResponse.setStatusCode(statusCode);
        return errorResponse;
    }

    /**
     * Throws JsonSyntaxException on malformed JSON. An empty body gives null instead of throwing,
     * so onSuccess can receive null.
     */
    public static <T> T makeSuccessResponse(String responseBody, Class<? extends T> responseClass) {
        return JsonHelper.getGson().fromJson(responseBody, responseClass);
    }

    @Override
    public void onFailure(IOException e) {
        LogHelper.e(TAG, "Request failed, message: " + e.getMessage());
        handleException(e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (callback == null) {
            return;
        }

        if (response != null && response.getBody() != null) {
            // The body is turned into a string once here, and that one string is used for logging
            // and for both parse paths.
            String responseString = response.getBody().string();
            LogHelper.d(TAG, "response: " + responseString);

            if (response.isSuccessful()) {
                T result;
                try {
                    result = makeSuccessResponse(responseString, responseClass);
                } catch (JsonSyntaxException e) {
                    // A body that does not parse is a failure, with the raw body as its message.
                    callback.onFail(makeErrorResponse(response.getStatusCode(), responseString));
                    return;
                }
                callback.onSuccess(result);
            } else {
                callback.onFail(makeErrorResponse(response.getStatusCode(), responseString));
            }

        } else {
            // A missing response or body puts 2000 in the status-code slot. handleException
            // instead puts 2000 in code and 400 in the status.
            callback.onFail(makeErrorResponse(2000, "response is null!"));
        }
    }
}
