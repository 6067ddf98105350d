/*
 * Collects runtime facts about the host app, the device and the SDK build, and hands them to
 * callers once initialize has run. initialize stores the credentials and a weak reference to the
 * application context, and generates a fresh play id. It then reads package version info, builds
 * the ConfigManager from a string resource and starts the DeviceInfoHelper. That helper's done
 * callback sets the flags through finishInitialization and then calls the caller's callback.
 * Getters that go through getDeviceInfoHelper throw NotInitializedException until then, while the
 * plain field getters return whatever has been set so far (null or zero before initialize).
 */
package co.calnovik.game.core.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import co.calnovik.game.core.SdkInfo;
import co.calnovik.game.core.callback.DoneCallback;
import co.calnovik.game.core.exception.AlreadyInitializingException;
import co.calnovik.game.core.exception.EmptyCredentialsException;
import co.calnovik.game.core.exception.NotInitializedException;
import co.calnovik.game.core.helper.DeviceInfoHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.UserCountryHelper;
import co.calnovik.game.core.helper.Util;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Future;

public class RuntimeInfoManager {

    /**
     * Store names compared against the manifest meta-data read by getStoreName and against store
     * choices in StoreIntentManager; GooglePlayName is also the default when the meta-data key is
     * absent.
     */
    final static public String GooglePlayName = "GooglePlay";
    final static public String CafeBazaarName = "CafeBazaar";
    final static public String MyketName = "Myket";
    final static public String DirectName = "Direct";

    /**
     * initialized becomes true only inside finishInitialization, after the device helper reports
     * done; initializing is true from the start of initialize until that point, or until the
     * credential check fails.
     */
    private boolean initialized = false;
    private boolean initializing = false;

    private ConfigManager configManager;
    private UserCountryHelper userCountryHelper;
    private DeviceInfoHelper deviceInfoHelper;

    private String sign;
    private String apiKey;

    private String gameVersion = null;
    private int gameVersionCode = 0;
    private String sdkVersion;
    private int sdkVersionCode;
    private String playId;

    /**
     * Holds the application context set in initialize, so getContext returns null once the
     * referent has been cleared.
     */
    private WeakReference<Context> contextRef;

    static private final String TAG = "RuntimeInfoManager";
    static private final String PART_CONFIG_NAME = "AbrDefaultConfig";
    private String packageName;


    /**
     * Looks the resource up by name in the app's own package; getIdentifier gives 0 when no such
     * string exists, and the null returned then becomes ConfigManager's default config.
     */
    private String loadDefaultConfig(Context context) {
        LogHelper.d(TAG, "Loading default config.");
        int resId = context.getResources().getIdentifier(PART_CONFIG_NAME, "string", context.getPackageName());
        if (resId == 0) {
            LogHelper.e(TAG, "Couldn't find the default config.");
            return null;
        }
        return context.getResources().getString(resId);
    }

    private void initSdkInfo() {
        this.sdkVersion = "1.0.3";
        this.sdkVersionCode = SdkInfo.SDK_VERSION_CODE;
    }

    protected void checkInitialized() {
        if (!this.isInitialized()) {
            throw new NotInitializedException("must call initialize before usage");
        }
    }

    /**
     * Fills packageName first, so it is set even when the package lookup fails; in that case
     * gameVersion and gameVersionCode keep null and 0 and no error is raised.
     */
    protected void loadAppInfo(Context context) {
        this.packageName = context.getPackageName();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.gameVersion = pInfo.versionName;
            this.gameVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }

    /**
     * Replaces playId with a new random UUID string; initialize calls it once per initialization
     * pass.
     */
    protected String generatePlayId() {
        playId = UUID.randomUUID().toString();
        return playId;
    }

    /**
     * Runs from the DeviceInfoHelper done callback and flips both flags under the same lock that
     * initialize uses, so a concurrent initialize sees a consistent pair.
     */
    protected void finishInitialization() {
        LogHelper.d(TAG, "Successfully initialized.");
        synchronized (this) {
            this.initializing = false;
            this.initialized = true;
        }
    }

    public String getAdId() {
        return this.getDeviceInfoHelper().getAdId();
    }

    public int getAndroidSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getAppInstallId() {
        return this.getDeviceInfoHelper().getAppInstallId();
    }

    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public Context getContext() {
        return this.contextRef.get();
    }

    public int getDataVersion() {
        return this.getConfigManager().getVersion();
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceId() {
        return this.getDeviceInfoHelper().getDeviceId();
    }

    /**
     * getAdId, getAppInstallId, getDeviceId, getImei and setDeviceId all route through here, so
     * each of them throws NotInitializedException until finishInitialization has run.
     */
    public DeviceInfoHelper getDeviceInfoHelper() {
        this.checkInitialized();
        return this.deviceInfoHelper;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getGameVersion() {
        return this.gameVersion;
    }

    public int getGameVersionCode() {
        return this.gameVersionCode;
    }

    public String getImei() {
        return this.getDeviceInfoHelper().getImei();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPlayId() {
        return this.playId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public int getSdkVersionCode() {
        return this.sdkVersionCode;
    }

    public String getSign() {
        return this.sign;
    }

    /**
     * Reads the "co.fentenex.STORE" meta-data from the manifest and falls back to GooglePlayName
     * when the key is absent; if the app's own package can't be found, the checked exception
     * becomes an unchecked IllegalStateException.
     */
    public String getStoreName() {
        try {
            ApplicationInfo app = getContext().getPackageManager().getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);
            return app.metaData.getString("co.fentenex.STORE", GooglePlayName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
    }

    /**
     * Returns the helper's Future as is; userCountryHelper is only assigned at the end of
     * initialize.
     */
    public Future<String> getUserCountry() {
        return userCountryHelper.fetchCountry();
    }

    public String getpackageName() {
        return this.packageName;
    }

    /**
     * Empty ids and a cleared context are ignored silently; otherwise the id is saved through
     * DeviceInfoHelper, which requires completed initialization.
     */
    public void setDeviceId(String deviceId) {

        Context context = this.getContext();
        if (!Util.isEmpty(deviceId) && context != null) {
            this.getDeviceInfoHelper().saveDeviceId(context, deviceId);
        }
    }

    public void initialize(String apiKey, final String sign, Context context, final DoneCallback doneCallback) {

        // After initialization has completed, a repeat call does not reinitialize; it logs and
        // still invokes the callback, so callers can treat it as done.
        if (this.initialized) {
            LogHelper.e(TAG, "Already initialized.");
            if (doneCallback != null) {
                doneCallback.done();
            }
            return;
        }

        // The check and the set of initializing happen together under the lock, so only one caller
        // proceeds; a concurrent second call gets AlreadyInitializingException instead of waiting.
        synchronized (this) {
            if (this.initializing) {
                LogHelper.e(TAG, "Already initializing.");
                throw new AlreadyInitializingException("already initializing");
            } else {
                LogHelper.d(TAG, "Initializing");
            }
            this.initializing = true;
        }

        // Only the application context is kept, so an Activity passed in is not retained by this
        // manager.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.apiKey = apiKey;
        this.sign = sign;

        // Credentials are checked after the flag is set, so the flag is cleared before throwing;
        // this lets a later call with valid credentials start again.
        if (Util.isEmpty(this.apiKey) || Util.isEmpty(this.sign)) {
            LogHelper.e(TAG, "Empty sign or api key!");
            this.initializing = false;
            throw new EmptyCredentialsException("sign or api cannot be empty");
        }

        this.generatePlayId();

        this.loadAppInfo(context);
        this.initSdkInfo();

        this.deviceInfoHelper = new DeviceInfoHelper();
        this.configManager = new ConfigManager(context, this.loadDefaultConfig(context));

        // initialized is set asynchronously, when this callback fires, not when initialize
        // returns; the caller's callback runs after the flags have changed.
        this.deviceInfoHelper.initialize(context, new DoneCallback() {
            @Override
            public void done() {
                RuntimeInfoManager.this.finishInitialization();
                if (doneCallback != null) {
                    doneCallback.done();
                }
            }
        });

        // Created after the device helper has been started, at the very end of initialize.
        userCountryHelper = new UserCountryHelper();
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public boolean isInitializing() {
        return this.initializing;
    }
}
