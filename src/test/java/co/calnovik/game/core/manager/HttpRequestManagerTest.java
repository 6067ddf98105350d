/*
 * Drives the HTTP request manager against the stub server and short-lived local servers. A manager
 * holds requests until its runtime info is initialized, then hands each answer to the callback as
 * a parsed body or as an ErrorResponse; the sync variant returns the body or throws
 * RequestErrorException. The tests also cover a time sync that fails before start, a fallback host
 * when a name does not resolve, and the retry interceptor's three-attempt limit. TimeManager is a
 * singleton shared by every manager, so its synced flag carries from one test to the next.
 */
package co.calnovik.game.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.callback.AbrSimpleCallback;
import co.calnovik.game.core.callback.SimpleCallback;
import co.calnovik.game.core.exception.RequestErrorException;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.interceptor.RetryInterceptor;
import co.calnovik.game.core.response.ErrorResponse;
import co.calnovik.game.host.HostApp;

import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

public class HttpRequestManagerTest extends HostAppTest {

    /**
     * Map.class has only the raw type; casting through Class<?> gives the generic type the
     * callback wrapper needs, unchecked because generics are erased.
     */
    @SuppressWarnings("unchecked")
    private static final Class<Map<String, String>> MAP = (Class<Map<String, String>>) (Class<?>) Map.class;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps either the body or the error in one reference, so a non-null value means some answer
     * has arrived.
     */
    private static class Result implements SimpleCallback<Map<String, String>> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(Map<String, String> result) {
            value.set(result);
        }

        @Override
        public void onFail(ErrorResponse error) {
            value.set(error);
        }
    }

    private static Object request(HttpRequestManager manager, String url) throws InterruptedException {
        return request(manager, new HttpRequest().get(url));
    }

    private static Object request(HttpRequestManager manager, HttpRequest request) throws InterruptedException {
        Result result = new Result();
        manager.executeRequest(request, new AbrSimpleCallback<>(result, MAP));
        // Callbacks arrive on another thread, so the helper polls until one fires and returns
        // whatever it stored.
        assertTrue(HostApp.await(() -> result.value.get() != null));
        return result.value.get();
    }

    /** A server that answers every path with status and body, and /echo with the X-Game header as JSON. */
    private static HttpServer serve(int port, int status, String body) throws IOException {
        // Port 0 picks a free port; passing the stub server's port lets this server take its place
        // while that one is stopped.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean echo = exchange.getRequestURI().getPath().equals("/echo");
            byte[] bytes = (echo ? "{\"game\":\"" + exchange.getRequestHeaders().getFirst("X-Game") + "\"}" : body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The echo path answers 200 whatever status was asked for, with a JSON body built from
            // the X-Game request header.
            exchange.sendResponseHeaders(echo ? 200 : status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Starts a manager while the server answers its time request with status and body, waits
     * until that answer is handled, and then asks the real server for the country.
     */
    private Object countryAfterFailedTimeSync(int status, String body) throws Exception {
        // Resetting the singleton's synced flag makes the new manager start a time request of its
        // own.
        field(TimeManager.class, "synced").set(TimeManager.getInstance(), false);
        // The manager's timeSyncPending flag is read by reflection to tell when the time answer
        // has been handled.
        Field pending = field(HttpRequestManager.class, "timeSyncPending");
        StubServer server = HostApp.server();
        // The stub server is stopped so the replacement can bind the same port and answer the time
        // request.
        server.stop();
        HttpServer badTime = serve(server.port(), status, body);
        RuntimeInfoManager runtimeInfo = new RuntimeInfoManager();
        HttpRequestManager manager = new HttpRequestManager(runtimeInfo, new StorageManager(context));
        try {
            assertTrue(HostApp.await(() -> {
                try {
                    return !pending.getBoolean(manager);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }));
        } finally {
            // The stub server is back before initialization, so the country request reaches it.
            badTime.stop(0);
            server.restart();
        }
        runtimeInfo.initialize("host-api-key", "host-sign-key", context, manager::onInitialized);
        assertTrue(HostApp.await(runtimeInfo::isInitialized));
        return request(manager, HttpHelper.CountryAddress);
    }

    private HttpRequestManager managerFor(String apiKey, String sign) throws InterruptedException {
        RuntimeInfoManager runtimeInfo = new RuntimeInfoManager();
        HttpRequestManager manager = new HttpRequestManager(runtimeInfo, new StorageManager(context));
        runtimeInfo.initialize(apiKey, sign, context, manager::onInitialized);
        // Waiting for the time sync as well makes sure the shared TimeManager is ready before any
        // request is made.
        assertTrue(HostApp.await(() -> runtimeInfo.isInitialized() && TimeManager.getInstance().isSynced()));
        return manager;
    }

    @Test
    public void requestWaitsForInitializationThenGoesOut() throws Exception {
        RuntimeInfoManager runtimeInfo = new RuntimeInfoManager();
        HttpRequestManager manager = new HttpRequestManager(runtimeInfo, new StorageManager(context));
        Result result = new Result();
        manager.executeRequest(new HttpRequest().get(HttpHelper.CountryAddress),
                new AbrSimpleCallback<>(result, MAP));
        // Before initialize, the request must still be unanswered after 300 ms; onInitialized is
        // passed as the callback that releases it.
        Thread.sleep(300);
        assertNull(result.value.get());

        runtimeInfo.initialize("host-api-key", "host-sign-key", context, manager::onInitialized);
        assertTrue(HostApp.await(() -> result.value.get() != null));
        assertEquals("IR", ((Map<?, ?>) result.value.get()).get("country"));
    }

    @Test
    public void responsesReachCallbacksAsBodyOrError() throws Exception {
        HttpRequestManager manager = managerFor("host-api-key", "host-sign-key");
        assertEquals("IR", ((Map<?, ?>) request(manager, HttpHelper.CountryAddress)).get("country"));

        // A wrong sign makes the stub server refuse with 401, and its status and message land in
        // the ErrorResponse.
        ErrorResponse refused = (ErrorResponse) request(managerFor("host-api-key", "wrong-sign"), HttpHelper.CountryAddress);
        assertEquals(401, refused.getStatusCode());
        assertEquals("invalid api key or sign", refused.getMessage());

        // Nothing listens on port 1, so the connection fails; the manager reports that with code
        // 2000 and status 400.
        ErrorResponse unreachable = (ErrorResponse) request(manager, "http://127.0.0.1:1/api/country");
        assertEquals(2000, unreachable.getCode());
        assertEquals(400, unreachable.getStatusCode());

        HttpServer other = serve(0, 200, "soon");
        try {
            String address = "http://127.0.0.1:" + other.getAddress().getPort();
            // The body "soon" is not JSON and cannot be parsed, so the error keeps the 200 status
            // and the raw body as its message.
            ErrorResponse unreadable = (ErrorResponse) request(manager, address + "/time");
            assertEquals(200, unreadable.getStatusCode());
            assertEquals("soon", unreadable.getMessage());

            HttpRequest withHeader = new HttpRequest().get(address + "/echo").headers(Map.of("X-Game", "tower"));
            assertEquals("tower", ((Map<?, ?>) request(manager, withHeader)).get("game"));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void timeIsAskedAgainAfterAFailedSync() throws Exception {
        // Both a 500 answer and a 200 answer with an unreadable body count as failed syncs, after
        // which a later country request is still expected to succeed.
        assertEquals("IR", ((Map<?, ?>) countryAfterFailedTimeSync(500, "down")).get("country"));
        assertEquals("IR", ((Map<?, ?>) countryAfterFailedTimeSync(200, "soon")).get("country"));
    }

    @Test
    public void syncRequestReturnsBodyOrThrowsServerError() throws Exception {
        HttpRequestManager manager = managerFor("host-api-key", "host-sign-key");
        Map<?, ?> body = manager.executeRequestSync(new HttpRequest().get(HttpHelper.CountryAddress), Map.class);
        assertEquals("IR", body.get("country"));

        RequestErrorException e = assertThrows(RequestErrorException.class, () -> managerFor("host-api-key", "wrong-sign")
                .executeRequestSync(new HttpRequest().get(HttpHelper.CountryAddress), Map.class));
        assertEquals(401, e.getErrorResponse().getStatusCode());
        assertEquals("invalid api key or sign", e.getErrorResponse().getMessage());
    }

    @Test
    public void unresolvableHostIsTriedAgainOnFallbackHost() throws Exception {
        HttpRequestManager manager = managerFor("host-api-key", "host-sign-key");
        // Names under the .invalid domain never resolve, so the first try fails and the test
        // expects both the sync and the callback call to reach the stub server through a fallback
        // host.
        String unresolvable = "http://nothing.invalid:" + HostApp.server().port() + "/api/country";

        assertEquals("IR", manager.executeRequestSync(new HttpRequest().get(unresolvable), Map.class).get("country"));
        assertEquals("IR", ((Map<?, ?>) request(manager, unresolvable)).get("country"));
    }

    @Test
    public void failedCallIsRetriedUpToThreeTimes() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // The retry interceptor is added first, so it wraps the failing one and sees each
        // IOException that one throws.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(null, null))
                .addInterceptor(chain -> {
                    // Attempts one and two throw and the third proceeds, so three attempts reach
                    // this interceptor in all.
                    if (attempts.incrementAndGet() < 3) {
                        throw new IOException("connection reset");
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        Request time = new HttpRequest().get(HttpHelper.TimeAddress).build();
        try (Response response = client.newCall(time).execute()) {
            // The third attempt reaches the server, which refuses a call without credentials.
            assertEquals(401, response.code());
        }
        assertEquals(3, attempts.get());

        // Starting from -10, every attempt stays below 3 and throws: -9, -8, -7. After the third
        // failure the last IOException escapes to the caller.
        attempts.set(-10);
        IOException e = assertThrows(IOException.class, () -> client.newCall(time).execute());
        assertEquals("connection reset", e.getMessage());
        assertEquals(-7, attempts.get());
    }
}
