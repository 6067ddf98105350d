/*
 * Builds a ProxySelector that wraps the platform default captured at creation. On each select it
 * re-reads the config that ConfigManager keeps in preferences, so config changes take effect
 * without building the selector again. If there is no readable config, the platform's answer is
 * used unchanged. connectFailed is passed on to the platform selector.
 */
package co.calnovik.game.core.manager;

import android.content.Context;

import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.helper.SharedPrefHelper;
import co.calnovik.game.core.response.GeneralResponse;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app-wide proxy selector: the platform's choice, bent by the config that ConfigManager
 * stored. useProxy false sends the SDK's own hosts direct; directFallback adds a direct connection
 * after the platform's proxies.
 */
public class ProxySelectorProvider {

    public static ProxySelector create(final Context context) {
        // Captured once here, so the selector keeps delegating to the default as it was at
        // creation.
        final ProxySelector platform = ProxySelector.getDefault();
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Copied into a new list so that adding a direct entry never changes the list the
                // platform returned. With no platform selector, the answer is direct only.
                List<Proxy> proxies = new ArrayList<>(platform == null
                        ? Collections.singletonList(Proxy.NO_PROXY) : platform.select(uri));
                GeneralResponse config = loadStoredConfig(context);
                if (config == null) {
                    return proxies;
                }
                // For example, with useProxy false a request to the main address's host gets
                // direct only, whatever proxies the platform listed. Other hosts still get the
                // platform's proxies.
                if (!config.isUseProxy() && isSdkHost(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                // For example, a platform answer of [HTTP proxy] with directFallback becomes [HTTP
                // proxy, DIRECT]. A list that already holds DIRECT is left as it is.
                if (config.isDirectFallback() && !proxies.contains(Proxy.NO_PROXY)) {
                    proxies.add(Proxy.NO_PROXY);
                }
                return proxies;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (platform != null) {
                    platform.connectFailed(uri, address, e);
                }
            }
        };
    }

    private static boolean isSdkHost(String host) {
        // Compares host names without regard to case, against the main address's host and the
        // fallback host. A URI with no host is never treated as an SDK host.
        return host != null && (host.equalsIgnoreCase(URI.create(HttpHelper.MainAddress).getHost())
                || host.equalsIgnoreCase(HttpHelper.FallbackHost));
    }

    /**
     * A missing or unparsable stored config gives null, which makes select return the platform's
     * proxies.
     */
    private static GeneralResponse loadStoredConfig(Context context) {
        String json = SharedPrefHelper.getInstance().getStringPreference(context, ConfigManager.ConfigKeyword);
        if (json == null) {
            return null;
        }
        try {
            return JsonHelper.getGson().fromJson(json, GeneralResponse.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
