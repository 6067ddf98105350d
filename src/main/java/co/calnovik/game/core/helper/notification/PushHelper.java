/*
 * Builds local notifications from server push data and shows them either at once or at a scheduled
 * time. scheduleNotification puts a NotificationResponse into an explicit broadcast intent and
 * sets an alarm for it; when the alarm fires, onReceive reads that extra back and calls
 * makeAndPublishNotification. makeNotification ensures the channel exists and fills a builder with
 * title, text and a tap action that relaunches the app. It hands the finished Notification to a
 * callback, after loading an image first when the push carries an image URL. publishNotification
 * then posts it on the main thread under an id derived from the push id.
 */
package co.calnovik.game.core.helper.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.calnovik.game.core.helper.ImageLoaderHelper;
import co.calnovik.game.core.model.PushInfo;
import co.calnovik.game.core.response.NotificationResponse;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serves both as the receiver for the scheduled broadcast and as a plain helper. The public
 * no-argument constructor is what lets the system create it when a broadcast targets this class.
 */
public class PushHelper extends BroadcastReceiver {

    private static final String TAG = "PushHelper";
    /**
     * The same id is used to create the channel and in every builder, so on API 26+ all
     * notifications go to this one channel.
     */
    private static final String CHANNEL_ID = "FenteNexNotificationChannel";

    /**
     * Created per instance, so each receiver the system creates gets its own loader.
     */
    private ImageLoaderHelper imageLoaderHelper;

    public PushHelper() {
        imageLoaderHelper = new ImageLoaderHelper();
    }

    /**
     * Runs before every notification is built; registering the same channel id again does not add
     * a second channel, so repeat calls do no harm.
     */
    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "SdkChannel", importance);
            channel.setDescription("");
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if(notificationManager!=null){
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns null when the package has no launch intent; the builder then gets a null content
     * intent and the notification has no tap action.
     */
    private PendingIntent makeLaunchAppNotificationIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if(intent == null){
            return null;
        }
        // CLEAR_TASK together with NEW_TASK drops any existing task of the app, so a tap starts
        // from the launcher activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    public void makeAndPublishNotification(Context context, NotificationResponse notificationData) {
        makeNotification(context, notificationData.getPushInfo(), new NotificationCallback() {
            @Override
            public void onNotificationCreated(Notification notification) {
                // Objects.hashCode gives 0 for a null id, so pushes without an id all share
                // notification id 0; any two pushes with equal ids replace each other.
                publishNotification(context, Objects.hashCode(notificationData.getId()), notification);
            }
        });
    }

    /**
     * Returns without ever calling the callback when pushInfo or its content is null, so callers
     * must not wait on it. Without an image the callback runs synchronously; with one it runs when
     * the image loader reports back.
     */
    public void makeNotification(Context context, PushInfo pushInfo, final NotificationCallback callback) {
        if(pushInfo == null) {
            return;
        }
        createNotificationChannel(context);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon);
        if (pushInfo.getContent() == null ){
            return;
        }
        builder.setContentTitle(pushInfo.getTitle())
                .setContentText(pushInfo.getContent())
                .setContentIntent(makeLaunchAppNotificationIntent(context));
        // TextUtils.isEmpty treats both null and "" as having no image.
        if (TextUtils.isEmpty(pushInfo.getImage())) {
            callback.onNotificationCreated(builder.build());
            return;
        }
        imageLoaderHelper.loadImage(pushInfo.getImage(), new ImageLoaderHelper.ImageCallback() {
            @Override
            public void success(Bitmap bitmap) {
                // The loaded bitmap becomes the large icon; if loading fails, the notification is
                // still delivered, only without it.
                callback.onNotificationCreated(builder.setLargeIcon(bitmap).build());
            }

            @Override
            public void failed() {
                callback.onNotificationCreated(builder.build());
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The key must match the extra name written in scheduleNotification.
        Serializable serial = intent.getSerializableExtra("notificationData");
        // The instanceof test alone already rejects null, so a missing or foreign extra is dropped
        // without any notification.
        if(serial == null || !(serial instanceof NotificationResponse)) {
            return;
        }
        makeAndPublishNotification(context, (NotificationResponse)serial);
    }

    public void publishNotification(Context context, final int notificationId, final Notification notification) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Compares the main looper's thread with the current one. Off the main thread, notify is
        // posted to the main looper and runs after the work already queued there.
        if(Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            notificationManager.notify(notificationId, notification);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notificationManager.notify(notificationId, notification);
                }
            });
        }
    }

    /**
     * Every call uses request code 0 and the same explicit intent, so FLAG_UPDATE_CURRENT reuses
     * one PendingIntent and replaces its extra. Setting an alarm for that PendingIntent replaces
     * the earlier alarm, so only the latest schedule stays pending.
     */
    public void scheduleNotification(Context context, NotificationResponse notification) {

        Intent intent = new Intent(context, this.getClass());
        intent.putExtra("notificationData", notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // RTC fires by wall-clock time taken from getPublishDate and does not wake the device;
        // from API 19 on, set is inexact and the system may defer it.
        alarmManager.set(AlarmManager.RTC, notification.getPublishDate().getTime(), pendingIntent);
    }

    /**
     * Receives the finished Notification once makeNotification has built it.
     */
    public interface NotificationCallback {

        void onNotificationCreated(Notification notification);
    }
}
