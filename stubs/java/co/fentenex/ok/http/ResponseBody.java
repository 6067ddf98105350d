// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public final class ResponseBody {

    final okhttp3.ResponseBody delegate;

    ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public byte[] b() {
        try {
            return delegate.bytes();
        } catch (java.io.IOException e) {
            throw Call.<RuntimeException>sneaky(e);
        }
    }

    public long n() {
        return delegate.contentLength();
    }

    public MediaType x() {
        okhttp3.MediaType contentType = delegate.contentType();
        return contentType == null ? null : new MediaType(contentType);
    }
}
