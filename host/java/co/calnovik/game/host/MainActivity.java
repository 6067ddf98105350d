package co.calnovik.game.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * The host game's launcher activity; as a Unity game does, it hands itself to UnityPlayer.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Set in onCreate, so it is in place as soon as setup() returns.
        UnityPlayer.currentActivity = this;
    }
}
