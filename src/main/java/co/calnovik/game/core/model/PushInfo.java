/*
 * A serializable holder for a push notification's title, content and image address. Gson fills it
 * from the keys "title", "content" and "image".
 */
package co.calnovik.game.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a push notification shows: title, content and an optional image address.
 */
public class PushInfo implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    /**
     * This stays null when the JSON has no "image" key.
     */
    @SerializedName("image")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
