/*
 * Mutable request description with a small fluent API. get or post picks the method and URL, body
 * and headers add data, and build turns the result into an OkHttp Request. Headers are created
 * lazily, so getHeaders never returns null. A POST body is sent with a JSON media type in UTF-8.
 */
package co.calnovik.game.core.http;

import co.calnovik.game.core.NoProguard;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest implements NoProguard {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private HttpMethod method;

    private URL url;

    private String body;

    private Map<String, String> headers;

    public HttpRequest body(String body) {
        setBody(body);
        return this;
    }

    /**
     * Needs a URL: if setUrl got a malformed string, the URL stays as it was. Headers are applied
     * with header(), which replaces any earlier value of the same name. A request with no method
     * set adds no method call and keeps the builder's default, which is GET.
     */
    public Request build() {

        Request.Builder requestBuilder = new Request.Builder().url(url);

        for(Map.Entry<String, String> header : getHeaders().entrySet()) {
            requestBuilder.header(header.getKey(), header.getValue());
        }

        if(method == HttpMethod.GET) {

            requestBuilder.get();

        } else if(method == HttpMethod.POST) {

            // The body string is encoded with the UTF-8 charset named in the media type.
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);

            requestBuilder.post(requestBody);
        }
        return requestBuilder.build();
    }

    public HttpRequest get(String url) {
        setMethod(HttpMethod.GET);

        setUrl(url);

        return this;
    }

    public String getBody() {
        return body;
    }

    public String getHeader(String name) {
        return getHeaders().get(name);
    }

    public Map<String, String> getHeaders() {
        if(headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Adds to the existing headers rather than replacing them; equal names take the new value.
     */
    public HttpRequest headers(Map<String, String> headers) {
        getHeaders().putAll(headers);
        return this;
    }

    public HttpRequest post(String url) {
        setMethod(HttpMethod.POST);

        setUrl(url);

        return this;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * A malformed string only prints the stack trace and leaves the previous URL in place.
     */
    public void setUrl(String url) {
        try {
            setUrl(new URL(url));
        } catch(MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder headers = new StringBuilder();
        for(String key : getHeaders().keySet()) {
            headers.append(key).append(":").append(getHeaders().get(key)).append(",");
        }

        return getMethod() + " " + getUrl() + " " + headers + "  " + getBody();
    }

    public enum HttpMethod {

        GET,
        POST
    }
}
