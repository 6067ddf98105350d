/*
 * Checks runtime info: once initialized it reports store, play id, SDK, game and data versions
 * with no ad id or IMEI, plus device and install ids that a later instance reads back. Initialize
 * rejects empty credentials and a second start while the first is running, and getters throw
 * NotInitializedException before start. The user country comes from the server; a failed lookup
 * ends cancelled and a later call asks again.
 */
package co.calnovik.game.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.SdkInfo;
import co.calnovik.game.core.exception.AlreadyInitializingException;
import co.calnovik.game.core.exception.EmptyCredentialsException;
import co.calnovik.game.core.exception.NotInitializedException;
import co.calnovik.game.host.HostApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class RuntimeInfoManagerTest extends HostAppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes null as the finish callback and polls until the background initialization completes.
     */
    private RuntimeInfoManager initialized() throws InterruptedException {
        RuntimeInfoManager runtimeInfo = new RuntimeInfoManager();
        runtimeInfo.initialize("host-api-key", "host-sign-key", context, null);
        assertTrue(HostApp.await(runtimeInfo::isInitialized));
        return runtimeInfo;
    }

    @Test
    public void initializedRuntimeInfoDescribesDeviceAppAndSdk() throws Exception {
        RuntimeInfoManager runtimeInfo = initialized();

        // The test expects no ad id and no IMEI here.
        assertNull(runtimeInfo.getAdId());
        assertNull(runtimeInfo.getImei());
        assertEquals("GooglePlay", runtimeInfo.getStoreName());
        assertNotNull(runtimeInfo.getPlayId());
        assertEquals("1.0.3", runtimeInfo.getSdkVersion());
        assertEquals(SdkInfo.SDK_VERSION_CODE, runtimeInfo.getSdkVersionCode());
        assertEquals("1.7", runtimeInfo.getGameVersion());
        assertEquals(7, runtimeInfo.getGameVersionCode());
        assertEquals(1, runtimeInfo.getDataVersion());

        // The device id set here and the install id are expected to persist, since an instance
        // initialized afterwards reports both.
        runtimeInfo.setDeviceId("saved-device");
        RuntimeInfoManager restarted = initialized();
        assertEquals("saved-device", restarted.getDeviceId());
        assertEquals(runtimeInfo.getAppInstallId(), restarted.getAppInstallId());
    }

    @Test
    public void storeNameIsGooglePlayWithoutStoreMetaData() throws Exception {
        // Without the STORE metadata, the store name falls back to GooglePlayName.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("co.fentenex.STORE");
        assertEquals(RuntimeInfoManager.GooglePlayName, initialized().getStoreName());
    }

    @Test
    public void initializeRefusesEmptyCredentialsAndASecondStartWhileRunning() throws Exception {
        // Reading before initialize throws; an empty API key is refused without leaving the
        // instance stuck, since the same instance starts afterwards.
        assertThrows(NotInitializedException.class, () -> new RuntimeInfoManager().getDeviceId());
        RuntimeInfoManager retried = new RuntimeInfoManager();
        assertThrows(EmptyCredentialsException.class, () -> retried.initialize("", "host-sign-key", context, null));
        retried.initialize("host-api-key", "host-sign-key", context, null);
        assertTrue(HostApp.await(retried::isInitialized));

        RuntimeInfoManager runtimeInfo = new RuntimeInfoManager();
        // Holding the lock that finishInitialization takes keeps the start running.
        synchronized (runtimeInfo) {
            runtimeInfo.initialize("host-api-key", "host-sign-key", context, null);
            // While the start is held open, getters still throw and a second initialize is refused
            // as already in progress.
            assertThrows(NotInitializedException.class, runtimeInfo::getDeviceId);
            assertThrows(AlreadyInitializingException.class,
                    () -> runtimeInfo.initialize("host-api-key", "host-sign-key", context, null));
        }
    }

    @Test
    public void userCountryComesFromServerAndIsAskedAgainAfterAFailure() throws Exception {
        HostApp.launch();
        RuntimeInfoManager runtimeInfo = FenteNex.getFenteNexManager().getRuntimeInfoManager();
        StubServer server = HostApp.server();
        // With the server stopped, the country future is expected to end cancelled rather than
        // hang.
        server.stop();
        try {
            Future<String> unreachable = runtimeInfo.getUserCountry();
            assertTrue(HostApp.await(unreachable::isCancelled));
        } finally {
            server.restart();
        }
        // After the restart a new call asks the server again, so the failure was not kept as the
        // answer.
        assertEquals("IR", runtimeInfo.getUserCountry().get(10, TimeUnit.SECONDS));
    }
}
