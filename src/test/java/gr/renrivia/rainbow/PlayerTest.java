/*
 * Covers the radio player. Tapping Radio under the Feeds group shows PlayerFragment and starts
 * playback that AppService reports as on, with metadata and the now-playing view shown. The
 * notification posted for it carries a Stop action. Sending that action is expected to stop
 * playback, clear the now-playing UI, cancel the notification and finish the menu. The second test
 * calls NotificationPlayerReceiver directly while nothing plays.
 */
package gr.renrivia.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import gr.renrivia.rainbow.Stations.Player.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static ShadowNotificationManager notifications() {
        // Robolectric's shadow of the app's NotificationManager, through which the test reads the
        // notifications that were posted.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void playFromTheMenuAndStopFromTheNotification() throws Exception {
        // Robolectric's MediaPlayer prepares only data sources registered beforehand. This one
        // gets a 60-second duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8080/stream.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MenuActivity activity = Sample.menu();
        Sample.open(activity, "Feeds and more");
        Sample.open(activity, "Radio");
        assertTrue(Sample.current() instanceof PlayerFragment);
        // The status is treated as a Boolean that may be null, so Boolean.TRUE.equals compares it
        // without unboxing.
        Sample.waitFor(() -> Boolean.TRUE.equals(AppService.getPlayerStatus()));
        TextView metadata = activity.findViewById(R.id.metadata);
        assertEquals("Radio", metadata.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.now_playing).getVisibility());

        Notification playing = notifications().getAllNotifications().get(0);
        assertEquals("Stop", playing.actions[0].title.toString());
        // Sending the PendingIntent delivers it the same way a tap on the notification button
        // would. Its effects arrive on the main looper, so the test then waits for the menu to
        // finish.
        playing.actions[0].actionIntent.send();
        Sample.waitFor(activity::isFinishing);
        assertEquals("", metadata.getText().toString());
        assertFalse(AppService.getPlayerStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.now_playing).getVisibility());
        assertEquals(0, notifications().size());
    }

    @Test
    public void stopWhenNothingPlaysClosesTheMenu() throws Exception {
        MenuActivity activity = Sample.menu();
        // Calls onReceive synchronously with the menu as its context, so isFinishing can be
        // asserted at once without waiting.
        new NotificationPlayerReceiver().onReceive(activity, new Intent().putExtra("notificationId", 3));
        assertTrue(activity.isFinishing());
        assertFalse(Boolean.TRUE.equals(AppService.getPlayerStatus()));
    }
}
