// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public final class Request {

    final okhttp3.Request delegate;

    Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public HttpUrl h() {
        return new HttpUrl(delegate.url());
    }

    public Builder f() {
        return new Builder(delegate.newBuilder());
    }

    public static class Builder {

        final okhttp3.Request.Builder delegate;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder url(java.net.URL url) {
            delegate.url(url);
            return this;
        }

        public Builder url(HttpUrl url) {
            delegate.url(url.delegate);
            return this;
        }

        public Builder header(String name, String value) {
            delegate.header(name, value);
            return this;
        }

        public Builder c() {
            delegate.get();
            return this;
        }

        public Builder c(RequestBody body) {
            delegate.post(body.delegate);
            return this;
        }

        public Request a() {
            return new Request(delegate.build());
        }
    }
}
