/*
 * Activity that shows a NotificationDialog for the NotificationResponse passed in the
 * "notificationData" serializable extra, and finishes when that dialog is dismissed. With no
 * intent, or an extra that is missing or of another type, it finishes at once.
 */
package co.calnovik.game.core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import co.calnovik.game.core.R;
import co.calnovik.game.core.helper.notification.NotificationDialog;
import co.calnovik.game.core.response.NotificationResponse;

import java.io.Serializable;

public class NotificationActivity extends Activity implements DialogInterface.OnDismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        Serializable notificationDataSerializable = intent.getSerializableExtra("notificationData");
        if (notificationDataSerializable != null && notificationDataSerializable instanceof NotificationResponse) {
            NotificationResponse notificationData = (NotificationResponse) notificationDataSerializable;
            // The callback is an empty anonymous implementation; registering this activity as
            // dismiss listener ties closing the dialog to finishing.
            new NotificationDialog().show(this, notificationData.getDialogInfo(), new NotificationDialog.NotificationCallback() {}).setOnDismissListener(this);
        } else {
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
