/*
 * Drives the activity that shows a notification's dialog. With a NotificationResponse extra it
 * shows an alert built from the dialog info's title and message, and pressing the positive button
 * or cancelling the dialog finishes the activity. A missing or wrongly typed extra finishes it at
 * once with no dialog shown.
 */
package co.calnovik.game.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.activity.NotificationActivity;
import co.calnovik.game.core.model.DialogInfo;
import co.calnovik.game.core.response.NotificationResponse;

import java.io.Serializable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class NotificationActivityTest extends HostAppTest {

    /**
     * Puts the extra under notificationData only when one is given, then runs the activity through
     * its setup lifecycle.
     */
    private static Activity open(Serializable extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
        if (extra != null) {
            intent.putExtra("notificationData", extra);
        }
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    private static NotificationResponse notification() {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setTitle("New season");
        dialogInfo.setMessage("Season two has started");
        NotificationResponse notification = new NotificationResponse();
        notification.setDialogInfo(dialogInfo);
        return notification;
    }

    @Test
    public void showsTheDialogAndClosingOrDismissingItFinishes() {
        Activity activity = open(notification());
        // The dialog is shown during setup, so the latest dialog is the one this activity opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New season", shadowOf(dialog).getTitle().toString());
        assertEquals("Season two has started", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal and finishing run through the main looper, so it is idled before checking.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());

        Activity dismissed = open(notification());
        // Cancelling dismisses the dialog without any button, and that must finish the activity
        // too.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(dismissed.isFinishing());
    }

    @Test
    public void missingOrWrongExtraFinishesAtOnce() {
        assertTrue(open(null).isFinishing());
        // A String extra is serializable but not a NotificationResponse, so it is treated like a
        // missing one.
        assertTrue(open("not a notification").isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
