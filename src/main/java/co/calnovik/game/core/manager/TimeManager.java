package co.calnovik.game.core.manager;

/**
 * Holds the server's clock as an offset from the device's, once the server has told it.
 */
public class TimeManager {

    private static final TimeManager instance = new TimeManager();

    private volatile boolean synced = false;
    private volatile long offset;

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        return instance;
    }

    public void setServerTime(long serverTime) {
        // Server 1,000,500 ms when the device reads 1,000,000 gives offset 500.
        offset = serverTime - System.currentTimeMillis();
        // Written after offset, so a reader that sees synced true also sees the offset.
        synced = true;
    }

    public boolean isSynced() {
        return synced;
    }
}
