/*
 * Forwards each received broadcast, unchanged, to new MetrixReferrerReceiver and
 * MetricaEventHandler instances in that order, so both libraries see the same event.
 */
package co.calnovik.game.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.metrica.MetricaEventHandler;

import ir.metrix.sdk.MetrixReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        new MetrixReferrerReceiver().onReceive(context, intent);
        new MetricaEventHandler().onReceive(context, intent);
    }
}
