package co.calnovik.game;

import co.calnovik.game.host.HostApp;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests run inside the host app; the stand-in server starts before the SDK reads its addresses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Called for its side effect of starting the StubServer before any test class runs; the
        // returned server is not needed here.
        HostApp.server();
    }
}
