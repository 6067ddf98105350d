// Stand-in for AppMetrica (not the real SDK): it logs what it receives once activated with a key.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class YandexMetrica {

    private static final String TAG = "AppMetrica";
    private static String apiKey;

    public static synchronized void activate(Context context, String key) {
        apiKey = key;
        Log.i(TAG, "activated with key " + key + " for " + context.getPackageName());
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        Log.i(TAG, "event " + name + " " + attributes + " [" + apiKey + "]");
    }

    public static void reportError(String message, Throwable error) {
        Log.i(TAG, "error " + message + " " + error + " [" + apiKey + "]");
    }
}
