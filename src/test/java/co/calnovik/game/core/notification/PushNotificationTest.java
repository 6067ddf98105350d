/*
 * Follows a scheduled push through to the posted notification. PushHelper sets an alarm at the
 * publish date; firing it posts a notification on the SDK's channel with the title, the text and a
 * large icon loaded from the push image address, and tapping it opens the host's main activity. A
 * local server supplies the image, so a missing image still posts without an icon, and a push with
 * no content posts nothing.
 */
package co.calnovik.game.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import co.calnovik.game.HostAppTest;
import co.calnovik.game.core.helper.notification.PushHelper;
import co.calnovik.game.core.model.PushInfo;
import co.calnovik.game.core.response.NotificationResponse;
import co.calnovik.game.host.HostApp;
import co.calnovik.game.host.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushNotificationTest extends HostAppTest {

    /**
     * Local image server shared by all tests in the class, bound to a free port and stopped once
     * after them.
     */
    private static HttpServer images;

    /** Serves a small PNG at /icon.png and 404 elsewhere. */
    @BeforeClass
    public static void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 8 by 8 image as PNG so the notification code has a real image to decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/icon.png");
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // A length of -1 sends headers with no body, since the 404 case has nothing to write.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            if (found) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        images.start();
    }

    @AfterClass
    public static void stopImages() {
        images.stop(0);
    }

    /** Schedules the push as a host does, fires its alarm and returns what was posted. */
    private List<Notification> schedulePush(String content, String imagePath, boolean awaitPost) throws Exception {
        HostApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        PushInfo pushInfo = new PushInfo();
        pushInfo.setTitle("Daily gift");
        pushInfo.setContent(content);
        // A null path leaves the image unset; otherwise it points at the local image server.
        pushInfo.setImage(imagePath == null ? null : "http://127.0.0.1:" + images.getAddress().getPort() + imagePath);
        NotificationResponse push = new NotificationResponse();
        push.setId("42");
        push.setPushInfo(pushInfo);
        // The publish date is a minute ahead, and the alarm is expected to trigger at exactly that
        // time.
        push.setPublishDate(new Date(System.currentTimeMillis() + 60_000));
        new PushHelper().scheduleNotification(app, push);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(push.getPublishDate().getTime(), alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Posting follows the image fetch, so the wait idles the main looper on each poll to run
        // work queued there; callers expecting no post skip this wait.
        if (awaitPost) {
            assertTrue(HostApp.await(() -> {
                ShadowLooper.idleMainLooper();
                return notifications.size() > 0;
            }));
        }
        // One more idle runs anything still queued before the posted list is read.
        ShadowLooper.idleMainLooper();
        return notifications.getAllNotifications();
    }

    @Test
    public void scheduledPushShowsWithImageAndOpensTheApp() throws Exception {
        Notification notification = schedulePush("Come back for your coins", "/icon.png", true).get(0);

        assertEquals("FenteNexNotificationChannel", notification.getChannelId());
        assertEquals("Daily gift", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for your coins", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());

        // Sending the content intent should start the host's main activity.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedImageStillPostsAndNoContentPostsNothing() throws Exception {
        // Without content nothing is posted, even though the image exists.
        assertTrue(schedulePush(null, "/icon.png", false).isEmpty());

        Notification notification = schedulePush("Come back for your coins", "/missing.png", true).get(0);
        assertEquals("Come back for your coins", notification.extras.getString(Notification.EXTRA_TEXT));
        // The 404 for /missing.png leaves no large icon, but the text is still posted.
        assertNull(notification.getLargeIcon());
    }
}
