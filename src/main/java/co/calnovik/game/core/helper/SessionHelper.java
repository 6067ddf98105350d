package co.calnovik.game.core.helper;

import android.content.Context;

/**
 * Keeps the current session id in the SDK's preferences; null clears it.
 */
public class SessionHelper {

    private static final String SessionIdKeyword = "sessionId";

    private final Context context;

    public SessionHelper(Context context) {
        // Application context, so holding it never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    public void setSessionId(String sessionId) {
        SharedPrefHelper.getInstance().setStringPreference(context, SessionIdKeyword, sessionId);
    }
}
