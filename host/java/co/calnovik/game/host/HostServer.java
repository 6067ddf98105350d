package co.calnovik.game.host;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's setting for the SDK: starts the stand-in server once, on a free local port, and
 * points the SDK at it before the SDK reads its addresses.
 */
public final class HostServer {

    private static StubServer server;

    private HostServer() {
    }

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(0, Paths.get("stubs/server"));
            System.setProperty("fentenex.mainAddress", "http://127.0.0.1:" + server.port());
            System.setProperty("fentenex.fallbackHost", "127.0.0.1");
        }
        return server;
    }

    /**
     * Waits up to ten seconds for the condition, which the SDK's background threads make true.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }
}
