// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public interface Interceptor {

    Response intercept(Chain chain) throws java.io.IOException;

    interface Chain {

        Request request();

        Response proceed(Request request) throws java.io.IOException;
    }
}
