/*
 * Sends HttpRequest objects through one OkHttp client with header, retry and logging interceptors,
 * and holds requests back until the runtime is initialized and server time is synced.
 * executeRequest sends at once when ready; otherwise it queues the request and flushes the queue,
 * and that flush asks for server time when still not ready. A successful time response stores the
 * time and flushes again, and onInitialized flushes as well. Calls that fail with an unknown host
 * are retried once against a fallback host, for both async and sync calls. executeRequestSync
 * blocks and turns the body into a success result or a RequestErrorException.
 */
package co.calnovik.game.core.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import co.calnovik.game.core.callback.AbrSimpleCallback;
import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.exception.RequestErrorException;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;
import co.calnovik.game.core.http.ResponseBody;
import co.calnovik.game.core.http.interceptor.HeaderInterceptor;
import co.calnovik.game.core.http.interceptor.RetryInterceptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;

public class HttpRequestManager {

    private static final String TAG = "HttpRequestManager";

    private OkHttpClient okHttpClient;

    private RuntimeInfoManager runtimeInfoManager;

    /**
     * Set while a time request is in flight, so overlapping flushes do not send a second one.
     */
    private boolean timeSyncPending = false;

    /**
     * FIFO queue of held-back requests; entries are added and drained under the instance lock.
     */
    private Queue<PendingRequest> pendingRequests;

    public HttpRequestManager(RuntimeInfoManager runtimeInfoManager, StorageManager storageManager) {
        this.runtimeInfoManager = runtimeInfoManager;
        this.pendingRequests = new LinkedList<>();
        this.okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(runtimeInfoManager))
                .addInterceptor(new RetryInterceptor(runtimeInfoManager, storageManager))
                .addInterceptor(new HttpLoggingInterceptor().setLevel(LogHelper.isEnabled()
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .build();
        // The time sync starts as soon as the manager exists, before runtime initialization has
        // finished.
        requestServerTime();
    }

    private Request withFallbackHost(Request request) {
        HttpUrl fallbackUrl = request.url().newBuilder().host(HttpHelper.FallbackHost).build();
        return request.newBuilder().url(fallbackUrl).build();
    }

    /**
     * Only UnknownHostException triggers the retry. The retry uses the original callback directly,
     * so a second failure is not retried again.
     */
    private Callback wrapCallback(Request request, Callback callback) {
        return new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof UnknownHostException) {
                    LogHelper.e(TAG, "Retrying async request due to: ");
                    okHttpClient.newCall(withFallbackHost(request)).enqueue(callback);
                } else {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        };
    }

    private HttpResponse executeSync(HttpRequest request) throws IOException {

        Response okHttpResponse;

        Request okHttpRequest = request.build();

        try {
            okHttpResponse = okHttpClient.newCall(okHttpRequest).execute();
        } catch (UnknownHostException e) {
            // A fallback-host failure in here propagates to the caller.
            LogHelper.e(TAG, "Retrying sync request due to: ", e);
            okHttpResponse = okHttpClient.newCall(withFallbackHost(okHttpRequest)).execute();
        }

        return new HttpResponse(okHttpResponse);

    }

    private synchronized void enqueuePending(HttpRequest request, HttpCallback callback) {
        pendingRequests.add(new PendingRequest(request, callback));
    }

    /**
     * noDelay false skips the readiness check and sends at once, which is how the time request
     * gets out before sync. noDelay true sends immediately only when ready.
     */
    private void dispatchRequest(HttpRequest request, HttpCallback callback, boolean noDelay) {

        if(isReady() || !noDelay) {
            executeAsync(request, callback);
        } else {
            // Enqueueing runs before flushing, so the new request goes out with this flush, or
            // triggers a time sync if not ready.
            enqueuePending(request, callback);
            sendPendingRequests();
        }
    }

    private boolean isReady() {
        return runtimeInfoManager.isInitialized() && TimeManager.getInstance().isSynced();
    }

    private void executeAsync(HttpRequest request, HttpCallback callback) {

        Request okHttpRequest = request.build();

        // A null callback is replaced by the empty one, so results are discarded rather than
        // causing an error.
        if(callback == null) {
            callback = HttpCallback.EmptyCallback;
        }

        Callback okHttpCallback = callback.build();
        okHttpCallback = wrapCallback(okHttpRequest, okHttpCallback);
        okHttpClient.newCall(okHttpRequest).enqueue(okHttpCallback);

    }

    private void sendPendingRequests() {
        LogHelper.d(TAG, "Sending pending requests.");
        if (pendingRequests.isEmpty()) {
            return;
        }

        if (runtimeInfoManager.isInitialized() && TimeManager.getInstance().isSynced()) {

            // The lock is held while draining, so a request enqueued at the same time waits until
            // the drain ends.
            synchronized (this) {

                while (!pendingRequests.isEmpty()) {

                    PendingRequest pendingRequest = pendingRequests.poll();

                    executeAsync(pendingRequest.getRequest(), pendingRequest.getCallback());
                }
            }

        } else {
            // Not ready yet: a server time request is made, and its success flushes the queue;
            // runtime initialization flushes through onInitialized.
            requestServerTime();
        }
    }

    private void requestServerTime() {
        // Skips when a time request is already in flight or the time is already synced.
        if (timeSyncPending || TimeManager.getInstance().isSynced()) {
            return;
        }
        timeSyncPending = true;

        HttpRequest httpRequest = new HttpRequest().get(HttpHelper.TimeAddress);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onFailure(IOException e) {
                timeSyncPending = false;
            }

            @Override
            public void onResponse(HttpResponse response) {

                ResponseBody body = response.getBody();
                if(body == null) {
                    return;
                }
                String responseBodyString = body.string();

                if(response.isSuccessful() && responseBodyString != null) {
                    try {
                        // The body must be a plain decimal number such as 12345; anything else
                        // makes parseLong throw NumberFormatException, which is caught below.
                        long time = Long.parseLong(responseBodyString);
                        TimeManager.getInstance().setServerTime(time);
                        timeSyncPending = false;
                        sendPendingRequests();
                    } catch (RuntimeException e) {
                        // A malformed server time is ignored; the next request asks again.
                        timeSyncPending = false;
                    }
                } else {
                    timeSyncPending = false;
                }
            }
        };
        // Sent with noDelay false, so it goes out even though the manager is not ready.
        dispatchRequest(httpRequest, callback, false);
    }

    /**
     * Called by the owning manager after runtime initialization; the flush still waits for server
     * time if it is not yet synced.
     */
    void onInitialized() {
        LogHelper.d(TAG, "Successfully initialized.");
        sendPendingRequests();
    }

    public void executeRequest(HttpRequest request, HttpCallback callback) {
        dispatchRequest(request, callback, true);
    }

    /**
     * Blocks the calling thread, and network IOExceptions reach the caller. A non-2xx status
     * becomes a RequestErrorException carrying the code and the body; otherwise the body string is
     * converted to clazz.
     */
    public <T> T executeRequestSync(HttpRequest request, Class<? extends T> clazz) throws RequestErrorException, IOException {

        HttpResponse response = executeSync(request);

        LogHelper.d(TAG, "Sync Response: " + response.getBody().string());

        if(!response.isSuccessful()) {
            throw new RequestErrorException("failed", AbrSimpleCallback.makeErrorResponse(response.getStatusCode(),
                    response.getBody().string()));
        } else {
            return AbrSimpleCallback.makeSuccessResponse(response.getBody().string(), clazz);
        }
    }

    /**
     * Pairs a queued request with its callback until the queue is flushed.
     */
    private static class PendingRequest {

        private HttpRequest request;

        private HttpCallback callback;

        PendingRequest(HttpRequest request, HttpCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        public HttpCallback getCallback() {
            return callback;
        }

        public HttpRequest getRequest() {
            return request;
        }
    }
}
