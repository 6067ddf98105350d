/*
 * Gathers the device's identifiers for the SDK. initialize reads the device id, the install id and
 * the IMEI at once on the caller's thread. It then looks up the advertising id on its own thread
 * and signals the DoneCallback from there when that lookup ends. The getters return whatever has
 * been loaded so far. saveDeviceId replaces the device id both in memory and in preferences.
 */
package co.calnovik.game.core.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.calnovik.game.core.callback.AdIdCallback;
import co.calnovik.game.core.callback.DoneCallback;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * The device's identities: the saved or platform device id, this install's id, the IMEI when the
 * app may read it, and the advertising id, which is looked up off the main thread.
 */
public class DeviceInfoHelper {

    private static final String TAG = "DeviceInfoHelper";
    /**
     * Preference key under which a device id given through saveDeviceId is kept; it takes priority
     * over the platform id on later starts.
     */
    private static final String DeviceIdKeyword = "deviceId";
    private static final String AppInstallIdKeyword = "appInstallId";

    private String deviceId;
    private String appInstallId;
    private String imei;
    private String adId;

    /**
     * Reads the ids at once, then calls done when the advertising id lookup has ended either way.
     */
    public void initialize(Context context, final DoneCallback doneCallback) {
        final Context appContext = context.getApplicationContext();
        // A saved device id wins. Otherwise ANDROID_ID is used, and that value is not written back
        // to preferences.
        deviceId = SharedPrefHelper.getInstance().getStringPreference(appContext, DeviceIdKeyword);
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        appInstallId = SharedPrefHelper.getInstance().getStringPreference(appContext, AppInstallIdKeyword);
        // The install id is generated only when none is stored, then saved, so it stays the same
        // until the app's preferences are cleared.
        if (appInstallId == null) {
            appInstallId = UUID.randomUUID().toString();
            SharedPrefHelper.getInstance().setStringPreference(appContext, AppInstallIdKeyword, appInstallId);
        }
        imei = loadImei(appContext);

        // The advertising id lookup runs on a new thread named after TAG. doneCallback is
        // therefore called on that thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAdId(appContext, new AdIdCallback() {
                    @Override
                    public void success(String advertisingId) {
                        adId = advertisingId;
                        doneCallback.done();
                    }

                    @Override
                    public void failed() {
                        // On failure adId keeps its earlier value, null on a first run, and done
                        // is still called, so the caller never waits on an id that cannot be had.
                        doneCallback.done();
                    }
                });
            }
        }, TAG).start();
    }

    private static void loadAdId(Context context, AdIdCallback callback) {
        String id = null;
        try {
            // Any exception from the lookup is logged and treated like a missing id.
            id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            LogHelper.e(TAG, "Advertising id not available: " + e);
        }
        if (id == null) {
            callback.failed();
        } else {
            callback.success(id);
        }
    }

    @SuppressWarnings("deprecation")
    private static String loadImei(Context context) {
        // Without READ_PHONE_STATE there is no IMEI, and the telephony service is not touched.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Android O and later use getImei; older versions use getDeviceId. A SecurityException
            // from either gives null instead of failing initialize.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Updates the in-memory id and stores it under DeviceIdKeyword, so initialize prefers it over
     * ANDROID_ID on later starts.
     */
    public void saveDeviceId(Context context, String deviceId) {
        this.deviceId = deviceId;
        SharedPrefHelper.getInstance().setStringPreference(context, DeviceIdKeyword, deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getImei() {
        return imei;
    }

    public String getAdId() {
        return adId;
    }
}
