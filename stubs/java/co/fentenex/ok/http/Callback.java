// Stand-in for the SDK's shrunk OkHttp copy: a thin wrapper that hands on to okhttp3.
package co.fentenex.ok.http;

public interface Callback {

    void onResponse(Call call, Response response);

    void onFailure(Call call, java.io.IOException e);
}
