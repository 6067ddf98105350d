package co.calnovik.game.host;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.FenteNexInitProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host app's part under Robolectric: its setting that points the SDK at the stand-in server,
 * and its start as Android does it.
 */
public final class HostApp {

    /**
     * Set once and kept for the JVM's life, so every test class shares one server and one port.
     */
    private static StubServer server;

    private HostApp() {
    }

    /**
     * Starts the stand-in server once, on a free local port, and points the SDK at it; call it
     * before the SDK reads its addresses.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the real one comes from server.port().
            server = StubServer.start(0, Paths.get("stubs/server"));
            System.setProperty("fentenex.mainAddress", "http://127.0.0.1:" + server.port());
            // The fallback host goes to loopback too, not only the main address.
            System.setProperty("fentenex.fallbackHost", "127.0.0.1");
        }
        return server;
    }

    /**
     * Creates the SDK's init provider, as Android does at app start after the Application, and
     * waits until FenteNex is initialized and its start-up tasks, the play log last, have run.
     * FenteNex lives on across tests: later calls find it so.
     */
    public static void launch() throws Exception {
        StubServer stubServer = server();
        Robolectric.setupContentProvider(FenteNexInitProvider.class);
        // The play log is the last start-up task, so a recorded play means start-up has finished.
        await(() -> FenteNex.isInitialized() && !stubServer.plays().isEmpty());
    }

    /**
     * Waits up to ten seconds for the condition, which the SDK's background threads make true.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 10_000 ms polled every 20 ms is about 500 checks; a condition already true returns at
        // once.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // A timeout is reported as false, not thrown; callers decide what it means.
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }
}
