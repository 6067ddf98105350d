package co.calnovik.game.host;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.manager.TimeManager;
import co.fentenex.game.ad.FenteNexAdUnity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start: the host app under Robolectric, as Android starts it (application, then the SDK's
 * init provider, then the launcher activity), against the stand-in server.
 * Run with: mvn -q test -Dtest=HostAppStart
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppStart {

    private static StubServer server;

    /**
     * Starting the server here sets the address properties before launch creates the SDK's
     * provider.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = HostApp.server();
    }

    @Test
    public void start() throws Exception {
        HostApp.launch();
        // setup() runs create, start and resume, so UnityPlayer.currentActivity is set before the
        // Unity calls below.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Unity's part: its messages print under the UnityPlayer tag.
        FenteNexAdUnity.initialize();
        FenteNexAdUnity.requestAd("rewarded-zone");
        FenteNexAdUnity.showAd("rewarded-zone");

        System.out.println("[host] FenteNex initialized: " + FenteNex.isInitialized());
        System.out.println("[host] server time synced: " + TimeManager.getInstance().isSynced());
        System.out.println("[host] plays the server recorded: " + server.plays());
    }
}
