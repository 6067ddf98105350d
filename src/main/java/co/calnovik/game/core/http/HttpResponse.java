/*
 * Holds a status code and a body that has already been read out of an OkHttp Response, so it can
 * be read again after the call has ended. Only statuses 200 to 299 count as success.
 */
package co.calnovik.game.core.http;

import co.calnovik.game.core.NoProguard;

import okhttp3.Response;

public class HttpResponse implements NoProguard {

    private ResponseBody body;

    private int statusCode;

    public HttpResponse(int statusCode, ResponseBody body) {
        setStatusCode(statusCode);
        setBody(body);
    }

    /**
     * Reading here consumes the OkHttp body; a response without a body leaves body null.
     */
    public HttpResponse(Response okResponse) {
        setStatusCode(okResponse.code());

        okhttp3.ResponseBody responseBody = okResponse.body();

        if (responseBody != null) {
            setBody(new ResponseBody(responseBody));
        }
    }

    public ResponseBody getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "code: " + getStatusCode() + " body: " + getBody().string();
    }
}
