// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public final class MediaType {

    final okhttp3.MediaType delegate;

    MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    public static MediaType b(String mediaType) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(mediaType);
        return parsed == null ? null : new MediaType(parsed);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
