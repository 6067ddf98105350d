// Stand-in for AppMetrica's install-referrer receiver (not the real SDK): it logs the referrer.
package com.yandex.metrica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MetricaEventHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AppMetrica", "referrer " + intent.getStringExtra("referrer"));
    }
}
