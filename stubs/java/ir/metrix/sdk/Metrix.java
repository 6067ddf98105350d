// Stand-in for the Metrix SDK (not the real SDK): it logs what it receives once initialized.
package ir.metrix.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Metrix {

    private static final String TAG = "Metrix";
    private static String appId;

    public static synchronized void initialize(Context context, String id) {
        appId = id;
        Log.i(TAG, "initialized with app id " + id + " for " + context.getPackageName());
    }

    public static void newEvent(String slug, Map<String, Object> attributes) {
        Log.i(TAG, "event " + slug + " " + attributes + " [" + appId + "]");
    }
}
