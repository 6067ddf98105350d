package co.calnovik.game.core.helper.notification;

import android.app.Activity;
import android.app.AlertDialog;

import co.calnovik.game.core.model.DialogInfo;

/**
 * Shows a DialogInfo's title and message over the activity, with one button that closes it.
 */
public class NotificationDialog {

    /**
     * Call on the main thread with a live activity; the button has no listener, so it only
     * dismisses.
     */
    public AlertDialog show(Activity activity, DialogInfo dialogInfo, NotificationCallback callback) {
        return new AlertDialog.Builder(activity)
                .setTitle(dialogInfo.getTitle())
                .setMessage(dialogInfo.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public interface NotificationCallback {

    }
}
