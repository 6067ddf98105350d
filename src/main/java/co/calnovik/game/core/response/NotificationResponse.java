/*
 * Describes one notification read from JSON: an id, optional dialog and push payloads, publish and
 * expiration dates, a repeat count and a set of type strings. It implements Serializable so that a
 * parsed instance can also go through Java serialization as well as through Gson.
 */
package co.calnovik.game.core.response;

import co.calnovik.game.core.model.DialogInfo;
import co.calnovik.game.core.model.PushInfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class NotificationResponse implements Serializable {
    @SerializedName("dialogInfo")
    private DialogInfo dialogInfo;
    @SerializedName("expirationDate")
    private Date expirationDate;
    @SerializedName("id")
    private String id;
    @SerializedName("publishDate")
    private Date publishDate;
    @SerializedName("pushInfo")
    private PushInfo pushInfo;
    /**
     * Reads 0 when the key is missing, which cannot be told apart from an explicit zero.
     */
    @SerializedName("repeatCount")
    private int repeatCount;
    /**
     * Gson builds a Set from the JSON array, so duplicate strings collapse into one entry; the set
     * stays null if the key is absent.
     */
    @SerializedName("typeSet")
    private Set<String> typeSet;

    public DialogInfo getDialogInfo() {
        return this.dialogInfo;
    }

    public Date getExpirationDate() {
        return this.expirationDate;
    }

    public String getId() {
        return this.id;
    }

    public Date getPublishDate() {
        return this.publishDate;
    }

    public PushInfo getPushInfo() {
        return this.pushInfo;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }

    public Set<String> getTypeSet() {
        return this.typeSet;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setTypeSet(Set<String> typeSet) {
        this.typeSet = typeSet;
    }
}
