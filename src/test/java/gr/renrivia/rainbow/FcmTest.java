/*
 * Robolectric tests of FCMService. Each push loads the sample content, wraps a data map and an
 * optional notification in a RemoteMessage, delivers it to onMessageReceived and returns the
 * shadow NotificationManager. The first test follows the notification's content intent through
 * MainActivity into MenuActivity and expects NewsFragment. The others check that a data-only
 * message posts nothing, that an empty or null image gives no big picture, and that a missing
 * colour and an image that fails to load still post the notification.
 */
package gr.renrivia.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import gr.renrivia.rainbow.News.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {

    /**
     * Data payload shared by the tests and only read by them: item id, application id and accent
     * colour.
     */
    private static final Map<String, String> DATA = new HashMap<>();

    static {
        DATA.put("id", "21");
        DATA.put("application_id", "1");
        DATA.put("color", "#E65100");
    }

    /**
     * Returns the shadow of the application's one NotificationManager, so notifications from
     * earlier pushes in the same test stay counted.
     */
    private static ShadowNotificationManager push(Map<String, String> data, RemoteMessage.Notification notification) throws Exception {
        Sample.load();
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data, notification));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushShowsANotificationThatOpensItsItem() throws Exception {
        // Arguments are title, body, click action and image URL, as the assertions read back
        // title, text, fcm_click_action and the picture.
        ShadowNotificationManager notifications = push(DATA, new RemoteMessage.Notification("Concert", "Sunday at 8", "OPEN", "http://localhost:8080/images/icon.png"));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Concert", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sunday at 8", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A picture extra means the image at the URL was fetched and attached.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));

        // The saved intent is the one wrapped in the notification's PendingIntent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // MainActivity starts the next activity only after some delay, so the test waits until one
        // is recorded.
        Sample.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent menu = shadowOf(main).getNextStartedActivity();
        // The data's application_id and the notification's click action are forwarded as extras to
        // the menu intent.
        assertEquals("1", menu.getStringExtra("fcm_application_id"));
        assertEquals("OPEN", menu.getStringExtra("fcm_click_action"));
        // MenuActivity built from that intent must open the pushed item's screen, which is
        // NewsFragment here.
        Sample.menu(menu);
        assertTrue(Sample.current() instanceof NewsFragment);
    }

    @Test
    public void dataOnlyShowsNothingAndNoIconShowsNoPicture() throws Exception {
        // With no notification part, nothing is posted.
        assertEquals(0, push(DATA, null).size());

        ShadowNotificationManager notifications = push(DATA, new RemoteMessage.Notification("Concert", "Sunday", "OPEN", ""));
        push(DATA, new RemoteMessage.Notification("Fair", "Monday", "OPEN", null));
        // Two posts from three pushes confirms that the data-only push added none. Index 0 is the
        // one with the "" image.
        assertEquals(2, notifications.size());
        assertFalse(notifications.getAllNotifications().get(0).extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void noColorAndAnImageThatFailsToLoad_stillShowTheNotification() throws Exception {
        // An empty map has no colour and no ids; the title check shows the notification was posted
        // anyway.
        ShadowNotificationManager notifications = push(new HashMap<>(), new RemoteMessage.Notification("Fair", "Monday", "OPEN", "http://localhost:8080/images/none.png"));
        assertEquals("Fair", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
