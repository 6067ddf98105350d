/*
 * Stand-in for the SDK's server (not the real service): serves the three endpoints the SDK calls
 * (GET /open/time, GET /api/country, POST /api/play/log/new) on 127.0.0.1, using only the JDK.
 * Apps (apiKey sign) come from apps.txt, address-prefix -> country rows from countries.txt.
 * Run: java stubs/server/java/stubserver/StubServer.java [port] [dir]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final List<String[]> apps;
    private final List<String[]> countries;
    private final List<Map<String, String>> plays = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    private StubServer(List<String[]> apps, List<String[]> countries) {
        this.apps = apps;
        this.countries = countries;
    }

    public static StubServer start(int port, Path dir) throws IOException {
        StubServer stub = new StubServer(readTable(dir.resolve("apps.txt")), readTable(dir.resolve("countries.txt")));
        stub.listen(port);
        return stub;
    }

    /** Listens again on its port after stop(), keeping what it recorded. */
    public void restart() throws IOException {
        listen(port());
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/open/time", handler("GET", this::time));
        server.createContext("/api/country", handler("GET", this::country));
        server.createContext("/api/play/log/new", handler("POST", this::playLog));
        server.setExecutor(executor);
        // HttpServer's dispatcher thread is not a daemon; start it from a daemon thread so it inherits that.
        Thread starter = new Thread(server::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return port;
    }

    public List<Map<String, String>> plays() {
        synchronized (plays) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> play : plays) {
                copy.add(new LinkedHashMap<>(play));
            }
            return copy;
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/server");
        StubServer stub = start(port, dir);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + stub.port());
        try {
            Thread.currentThread().join(); // keep the JVM alive; the server's threads are daemons
        } catch (InterruptedException e) {
            stub.stop();
        }
    }

    /** Wraps an endpoint with the method check (405) and the apiKey/sign check (401). */
    private HttpHandler handler(String method, HttpHandler endpoint) {
        return exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
                if (!exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath())) {
                    send(exchange, 404, JSON, error(404, "not found"));
                } else if (!method.equals(exchange.getRequestMethod())) {
                    send(exchange, 405, JSON, error(405, "method not allowed"));
                } else if (!knownApp(header(exchange, "X-Api-Key"), header(exchange, "X-Sign"))) {
                    send(exchange, 401, JSON, error(401, "invalid api key or sign"));
                } else {
                    endpoint.handle(exchange);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, JSON, error(500, String.valueOf(e)));
            } finally {
                exchange.close();
            }
        };
    }

    private void time(HttpExchange exchange) throws IOException {
        send(exchange, 200, TEXT, Long.toString(System.currentTimeMillis()));
    }

    private void country(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        String best = null;
        int bestLength = -1;
        for (String[] row : countries) {
            if (address.startsWith(row[0]) && row[0].length() > bestLength) {
                best = row[1];
                bestLength = row[0].length();
            }
        }
        if (best == null) {
            send(exchange, 404, JSON, error(404, "no country for " + address));
        } else {
            send(exchange, 200, JSON, "{\"country\":" + quote(best) + "}");
        }
    }

    private void playLog(HttpExchange exchange) throws IOException {
        Map<String, String> play = new LinkedHashMap<>();
        play.put("apiKey", header(exchange, "X-Api-Key"));
        play.put("packageName", header(exchange, "X-Package-Name"));
        play.put("playId", header(exchange, "X-Play-Id"));
        play.put("deviceId", header(exchange, "X-Device-Id"));
        play.put("sdkVersion", header(exchange, "X-Sdk-Version"));
        play.put("time", Long.toString(System.currentTimeMillis()));
        synchronized (plays) {
            plays.add(play);
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : play.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            String value = e.getKey().equals("time") ? e.getValue() : quote(e.getValue());
            json.append(quote(e.getKey())).append(':').append(value);
        }
        send(exchange, 200, JSON, json.append('}').toString());
    }

    private boolean knownApp(String apiKey, String sign) {
        for (String[] app : apps) {
            if (app[0].equals(apiKey) && app[1].equals(sign)) {
                return true;
            }
        }
        return false;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + quote(message) + "}";
    }

    /** JSON string literal (backslash and double quote escaped), or null. */
    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        System.out.println("[stub-server] " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath() + " -> " + code + " " + body);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** Rows of whitespace-separated words with at least two columns; # comments and blank lines skipped. */
    private static List<String[]> readTable(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                String[] cols = trimmed.split("\\s+");
                if (cols.length >= 2) {
                    rows.add(cols);
                }
            }
        }
        return rows;
    }
}
