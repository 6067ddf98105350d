// Stand-in for the ad networks behind AdManager (not a real ad SDK): a network started with a
// non-empty key fills requests, plays a shown ad and gives a banner a plain view; it logs each step.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdNetwork {

    private static final String TAG = "AdNetwork";
    private static final Map<String, String> keys = new HashMap<>();

    public interface ShowListener {

        void onOpened();

        void onRewarded();

        void onClosed();
    }

    public static synchronized void initialize(Context context, String network, String key) {
        keys.put(network, key);
        Log.i(TAG, network + " started with key '" + key + "' for " + context.getPackageName());
    }

    public static synchronized boolean request(String network, String zoneId) {
        String key = keys.get(network);
        boolean filled = key != null && !key.isEmpty();
        Log.i(TAG, network + " " + (filled ? "filled " : "has no ad for ") + zoneId);
        return filled;
    }

    public static void show(Context context, String network, String zoneId, boolean rewarded, ShowListener listener) {
        Log.i(TAG, network + " opens " + zoneId + " on " + context.getClass().getSimpleName());
        listener.onOpened();
        if (rewarded) {
            Log.i(TAG, network + " rewards " + zoneId);
            listener.onRewarded();
        }
        Log.i(TAG, network + " closes " + zoneId);
        listener.onClosed();
    }

    public static View banner(Context context, String network, String zoneId) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(25, 90, 160));
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (320 * density));
        view.setMinHeight((int) (50 * density));
        Log.i(TAG, network + " banner for " + zoneId);
        return view;
    }
}
