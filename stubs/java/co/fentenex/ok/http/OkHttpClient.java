// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public final class OkHttpClient {

    final okhttp3.OkHttpClient delegate;

    OkHttpClient(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate));
    }

    public static final class Builder {

        final okhttp3.OkHttpClient.Builder delegate;

        public Builder() {
            this.delegate = new okhttp3.OkHttpClient.Builder();
        }

        public Builder a(Interceptor interceptor) {
            if (interceptor instanceof co.fentenex.ok.http.logging.HttpLoggingInterceptor) {
                delegate.addInterceptor(
                        ((co.fentenex.ok.http.logging.HttpLoggingInterceptor) interceptor).delegate());
                return this;
            }
            delegate.addInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return new Request(chain.request());
                }

                @Override
                public Response proceed(Request request) throws java.io.IOException {
                    return new Response(chain.proceed(request.delegate));
                }
            }).delegate);
            return this;
        }

        public OkHttpClient a() {
            return new OkHttpClient(delegate.build());
        }
    }
}
