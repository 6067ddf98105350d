/*
 * Shares one Gson instance across the SDK. It is set to read and write dates as day-month-year
 * with 24-hour time.
 */
package co.calnovik.game.core.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper {
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("dd-MM-yyyy HH:mm:ss")
            .create();

    public static Gson getGson() {
        return gson;
    }
}
