/*
 * Covers the config store: it starts from the host's default config string and accepts an update
 * only when its version is higher and its time is set. An accepted config is saved, so a manager
 * built later on the same context loads it, and observers receive the replaced config. Strings by
 * key come from a saved value first, then from string resources, else null.
 */
package co.calnovik.game.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.response.GeneralResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ConfigManagerTest extends HostAppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The host's default config is looked up by resource name, then read as a string.
     */
    private final String hostConfig = context.getString(
            context.getResources().getIdentifier("AbrDefaultConfig", "string", context.getPackageName()));

    /**
     * Builds a config holding only version and time, the two fields the update checks.
     */
    private static GeneralResponse config(int version, long time) {
        return JsonHelper.getGson().fromJson("{\"version\":" + version + ",\"time\":" + time + "}", GeneralResponse.class);
    }

    @Test
    public void newerConfigReplacesHostDefaultIsSavedAndNotifiesObservers() {
        ConfigManager configManager = new ConfigManager(context, hostConfig);
        GeneralResponse hostDefault = configManager.getConfig();
        assertEquals(1, hostDefault.getVersion());
        List<Object> notified = new ArrayList<>();
        // The observer's second argument is the config being replaced, so the list should end up
        // holding only the host default.
        configManager.addObserver((observable, oldConfig) -> notified.add(oldConfig));

        configManager.updateData(config(2, 1000));

        assertEquals(2, configManager.getVersion());
        assertEquals(List.of(hostDefault), notified);
        // A second manager reads version 2 back, which shows the update was saved and not just
        // held in memory.
        assertEquals(2, new ConfigManager(context, hostConfig).getVersion());
    }

    @Test
    public void pushTimeOfTheAfternoonSurvivesSavingTheConfig() {
        ConfigManager configManager = new ConfigManager(context, hostConfig);
        configManager.updateData(JsonHelper.getGson().fromJson(
                "{\"version\":2,\"time\":1000,\"notification\":{\"publishDate\":\"12-12-2026 14:30:00\"}}",
                GeneralResponse.class));
        Date saved = new ConfigManager(context, hostConfig).getConfig().getNotification().getPublishDate();
        // Reloading must keep the hour as 14; an afternoon time makes a 12-hour reading of the
        // saved date visible.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 12, 14, 30).getTime(), saved);
    }

    @Test
    public void olderOrUntimedConfigChangesNothing() {
        ConfigManager configManager = new ConfigManager(context, hostConfig);
        GeneralResponse current = configManager.getConfig();
        // Equal version 1, lower version 0 and a newer version with time 0 are each rejected, so
        // the same object stays current and nothing is saved.
        configManager.updateData(config(1, 1000));
        configManager.updateData(config(0, 1000));
        configManager.updateData(config(5, 0));
        assertSame(current, configManager.getConfig());
        assertEquals(1, new ConfigManager(context, hostConfig).getVersion());
    }

    @Test
    public void stringsComeFromSavedValueThenResourceElseNull() {
        ConfigManager configManager = new ConfigManager(context, hostConfig);
        // The host resources define greeting but not farewell; once saved, a value wins over the
        // resource.
        assertEquals("Welcome", configManager.getStringWithKey(context, "greeting"));
        assertNull(configManager.getStringWithKey(context, "farewell"));

        configManager.setStringWithKey(context, "greeting", "Hello again");
        configManager.setStringWithKey(context, "farewell", "Bye");
        assertEquals("Hello again", configManager.getStringWithKey(context, "greeting"));
        assertEquals("Bye", configManager.getStringWithKey(context, "farewell"));
    }
}
