/*
 * A serializable holder for a dialog's title and message; Gson fills it from the JSON keys "title"
 * and "message".
 */
package co.calnovik.game.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a notification dialog shows: title and message.
 */
public class DialogInfo implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
