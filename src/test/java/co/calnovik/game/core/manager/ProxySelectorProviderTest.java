/*
 * Checks that the SDK's proxy selector bends the platform's default choice according to the stored
 * config. With no update it returns what the platform selector gives. With useProxy off the SDK
 * address goes direct, and with directFallback on other addresses get the platform proxy followed
 * by NO_PROXY.
 */
package co.calnovik.game.core.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.response.GeneralResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public class ProxySelectorProviderTest extends HostAppTest {

    /**
     * An unresolved address avoids any lookup; this proxy is only compared, never connected to.
     */
    private static final Proxy PROXY = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.local", 3128));

    private static GeneralResponse config(int version, boolean useProxy, boolean directFallback) {
        return JsonHelper.getGson().fromJson("{\"version\":" + version + ",\"time\":1,\"useProxy\":" + useProxy
                + ",\"directFallback\":" + directFallback + "}", GeneralResponse.class);
    }

    @Test
    public void storedConfigBendsThePlatformChoice() {
        Context context = RuntimeEnvironment.getApplication();
        ProxySelector platform = ProxySelector.getDefault();
        // A fixed platform selector makes the expected lists predictable, and the finally block
        // puts the real one back.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            ProxySelector selector = ProxySelectorProvider.create(context);
            URI sdk = URI.create(HttpHelper.TimeAddress);
            URI other = URI.create("http://images.example/icon.png");
            assertEquals(List.of(PROXY), selector.select(sdk));

            // The selector was made before this manager, yet the test expects it to follow these
            // updates, so it must read the stored config on each select.
            ConfigManager configManager = new ConfigManager(context, null);
            configManager.updateData(config(2, false, true));
            assertEquals(List.of(Proxy.NO_PROXY), selector.select(sdk));
            assertEquals(List.of(PROXY, Proxy.NO_PROXY), selector.select(other));

            // With useProxy on and directFallback off, the SDK address gets the platform proxy
            // alone.
            configManager.updateData(config(3, true, false));
            assertEquals(List.of(PROXY), selector.select(sdk));
        } finally {
            ProxySelector.setDefault(platform);
        }
    }
}
