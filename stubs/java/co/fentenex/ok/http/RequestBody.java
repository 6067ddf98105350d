// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public final class RequestBody {

    final okhttp3.RequestBody delegate;

    RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content,
                contentType == null ? null : contentType.delegate));
    }
}
