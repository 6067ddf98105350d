/*
 * Buffered copy of an HTTP body: the raw bytes plus the declared length and content type, decoded
 * as UTF-8 on demand by string().
 */
package co.calnovik.game.core.http;

import co.calnovik.game.core.NoProguard;
import co.calnovik.game.core.helper.LogHelper;

import java.io.UnsupportedEncodingException;

public class ResponseBody implements NoProguard {

    private byte[] bytes;

    private long contentLength;

    private String contentType;

    /**
     * Fields are filled in order. If a step throws, for example on a null content type, the fields
     * already set keep their values and the error is only logged.
     */
    ResponseBody(okhttp3.ResponseBody responseBody) {
        try {
            setBytes(responseBody.bytes());
            setContentLength(responseBody.contentLength());
            setContentType(responseBody.contentType().toString());
        } catch(Exception e) {
            LogHelper.e("AbrHttp", "Failed to make ResponseBody", e);
        }
    }

    ResponseBody(String contentType, long contentLength, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
        // -1 means the length is unknown, so the real byte count is used instead; e.g. 12 bytes
        // with length -1 gives 12.
        if (contentLength == -1) {
            this.contentLength = bytes.length;
        } else {
            this.contentLength = contentLength;
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A fresh String is built on every call. Null comes back only if the UTF-8 charset is missing,
     * and every Java platform must provide it.
     */
    public String string() {

        try {
            return new String(getBytes(), "UTF-8");
        } catch(UnsupportedEncodingException e) { }

        return null;
    }
}
