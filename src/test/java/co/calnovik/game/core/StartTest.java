/*
 * Exercises the SDK start inside the host app. Launching must initialize the SDK, enable logging
 * and send a play record to the stub server that carries this run's play id, the host's API key,
 * its package name and the SDK version code. Without the API key metadata, creating the init
 * content provider fails with a message naming the key, and getVersion returns the version code
 * whether or not the manager field is set.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.manager.FenteNexManager;
import co.calnovik.game.core.manager.RuntimeInfoManager;
import co.calnovik.game.host.HostApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends HostAppTest {

    @Test
    public void startInitializesSdkAndSendsPlayLogWithHostCredentials() throws Exception {
        HostApp.launch();

        assertTrue(FenteNex.isInitialized());
        assertTrue(LogHelper.isEnabled());
        RuntimeInfoManager runtimeInfo = FenteNex.getFenteNexManager().getRuntimeInfoManager();
        StubServer server = HostApp.server();
        // The play is sent in the background and the server may hold plays from other launches, so
        // the test polls for the record whose playId matches this run's.
        assertTrue(HostApp.await(() -> server.plays().stream()
                .anyMatch(play -> runtimeInfo.getPlayId().equals(play.get("playId")))));
        Map<String, String> play = server.plays().stream()
                .filter(p -> runtimeInfo.getPlayId().equals(p.get("playId"))).findFirst().get();
        assertEquals("host-api-key", play.get("apiKey"));
        assertEquals("co.calnovik.game.host", play.get("packageName"));
        assertEquals(String.valueOf(SdkInfo.SDK_VERSION_CODE), play.get("sdkVersion"));
    }

    @Test
    public void startFailsWithoutApiKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The key is removed from the package metadata before the provider is created, so its
        // startup reads metadata without it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("co.fentenex.API_KEY");

        Exception e = assertThrows(Exception.class, () -> Robolectric.setupContentProvider(FenteNexInitProvider.class));
        // The provider's exception arrives wrapped; walking the cause chain reaches the innermost
        // one, which carries the message.
        while (e.getCause() instanceof Exception) {
            e = (Exception) e.getCause();
        }
        assertEquals("The co.fentenex.API_KEY metadata must exist", e.getMessage());
    }

    @Test
    public void versionIsTheSdkVersionCodeBeforeAndAfterInitialize() throws Exception {
        HostApp.launch();
        assertEquals(SdkInfo.SDK_VERSION_CODE, FenteNex.getVersion());

        FenteNexManager manager = FenteNex.getFenteNexManager();
        // Clearing the static manager field makes the SDK look uninitialized; the finally block
        // puts it back for code that runs after this test.
        ReflectionHelpers.setStaticField(FenteNex.class, "fenteNexManager", null);
        try {
            assertEquals(SdkInfo.SDK_VERSION_CODE, FenteNex.getVersion());
        } finally {
            ReflectionHelpers.setStaticField(FenteNex.class, "fenteNexManager", manager);
        }
    }
}
