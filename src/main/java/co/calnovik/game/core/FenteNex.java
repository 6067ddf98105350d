/*
 * Static holder for one FenteNexManager: initialize creates and initializes it once, a repeat call
 * only logs an error, and the other methods read through it.
 */
package co.calnovik.game.core;

import android.content.Context;

import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.manager.FenteNexManager;

/**
 * Static entry point holding one FenteNexManager for the process.
 */
public class FenteNex implements NoProguard {

    private static final String TAG = "FenteNex";

    /**
     * Null until initialize; assigned before its initialize runs, which is why isInitialized
     * checks the manager's own state too.
     */
    private static FenteNexManager fenteNexManager;

    public static FenteNexManager getFenteNexManager() {
        return fenteNexManager;
    }

    public static void enableDebug() {
        LogHelper.enable();
    }

    public static void initialize(String apiKey, String signKey, Context context) {
        if (fenteNexManager != null) {
            LogHelper.e(TAG, "FenteNex is already initialized!");
            return;
        }
        fenteNexManager = new FenteNexManager();
        fenteNexManager.initialize(apiKey, signKey, context);
    }

    public static boolean isInitialized() {
        return fenteNexManager != null && fenteNexManager.isInitialized();
    }

    /**
     * Before initialization, the compiled SdkInfo constant is returned instead of the runtime
     * value.
     */
    public static int getVersion() {
        if (fenteNexManager == null)
            return SdkInfo.SDK_VERSION_CODE;

        return fenteNexManager.getRuntimeInfoManager().getSdkVersionCode();
    }
}
