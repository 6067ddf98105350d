package co.calnovik.game.core.helper;

import java.util.Observable;

/**
 * A config whose observers hear of each change; they receive the config it replaced.
 */
public class ObservableConfig extends Observable {

    protected void changeAndNotifyObservers(Object oldConfig) {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(oldConfig);
    }
}
