// Stand-in for Firebase Analytics (not the real SDK): it logs each event it receives.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
            Log.i(TAG, "started for " + instance.packageName);
        }
        return instance;
    }

    /**
     * A null params Bundle throws here, unlike Firebase, which accepts null; events are only
     * logged, never sent.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder();
        for (String key : params.keySet()) {
            text.append(text.length() == 0 ? "" : ", ").append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, "event " + name + " {" + text + "}");
    }
}
