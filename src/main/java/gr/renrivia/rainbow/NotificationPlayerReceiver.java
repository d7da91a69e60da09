/*
 * Handles the player notification's stop action by stopping playback and closing the menu screen.
 */
package gr.renrivia.rainbow;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gr.renrivia.rainbow.Stations.Player.PlayerFragment;

public class NotificationPlayerReceiver extends BroadcastReceiver {

	static String TAG = "App";

	public NotificationPlayerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The id of the notification to dismiss, or 0 if the sender gave none.
		int notificationId = intent.getIntExtra("notificationId", 0);

		PlayerFragment.clearMetadata();
		// The null check avoids unboxing a null status before testing it.
		if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus()){
			AppService.stopStreaming();
		}
		MenuActivity.showNowPlaying(false);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is cancelled after playback stops and before MenuActivity closes.
		mNotificationManager.cancel(notificationId);
		MenuActivity.closeActivity();

	}
}
