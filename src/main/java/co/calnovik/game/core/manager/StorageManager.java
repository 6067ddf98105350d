package co.calnovik.game.core.manager;

import android.content.Context;

import java.io.File;

/**
 * The SDK's own folder in the app's cache; it is emptied at each start.
 */
public class StorageManager {

    private final File directory;

    public StorageManager(Context context) {
        directory = new File(context.getCacheDir(), "FenteNex");
    }

    public void clear() {
        // Null when the folder does not exist yet, so there is nothing to clear.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Only direct entries go; File.delete leaves a non-empty subfolder in place.
        for (File file : files) {
            file.delete();
        }
    }
}
