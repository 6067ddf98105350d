package co.calnovik.game.core.response;

import com.google.gson.annotations.SerializedName;

/**
 * A server error: the server's code and message, and the HTTP status it came with.
 */
public class ErrorResponse {
    /**
     * Missing int keys leave 0; statusCode too is read from the body's own key.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private int statusCode;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
