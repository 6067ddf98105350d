// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public final class Call {

    final okhttp3.Call delegate;

    Call(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public Response e() {
        try {
            return new Response(delegate.execute());
        } catch (java.io.IOException e) {
            throw Call.<RuntimeException>sneaky(e);
        }
    }

    public void enqueue(Callback callback) {
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                try {
                    callback.onResponse(Call.this, new Response(response));
                } finally {
                    response.close();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                callback.onFailure(Call.this, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
