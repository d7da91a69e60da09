/*
 * Turns each incoming Firebase push into a system notification that opens MainActivity.
 * onMessageReceived pulls ids and a color from the data payload, and the text, click action and
 * image URLs from the notification payload. It then hands all of them to sendNotification, which
 * builds the intent, downloads the images, creates the channel and posts the notification. The
 * static count is shared by every message in the process: it is both the PendingIntent request
 * code and the notification id, so each push gets its own entry and its own intent. A push with no
 * notification payload posts nothing.
 */
package gr.renrivia.rainbow;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "App";
    /**
     * Starts at 0 each time the process starts and grows by one after every posted notification;
     * it is read both as the request code and as the notification id.
     */
    private static int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage GCMMessage) {

        AppService.getAppLifecycle();
        String id = "";
        String applicationId = "";
        String clickAction = "";
        String color = "";
        
        // Map.get returns null for a missing key, so when the data map is non-empty, any absent
        // key becomes null rather than staying "".
        if (!GCMMessage.getData().isEmpty()) {
            applicationId = GCMMessage.getData().get("application_id");
            id = GCMMessage.getData().get("id");
            color = GCMMessage.getData().get("color");

        }

        // Data-only messages stop here, so their values reach no notification.
        if (GCMMessage.getNotification() != null) {
            String title = GCMMessage.getNotification().getTitle();
            String body = GCMMessage.getNotification().getBody();
            clickAction = GCMMessage.getNotification().getClickAction();
            String imageUrl = GCMMessage.getNotification().getIcon();
            String largeIcon = GCMMessage.getNotification().getIcon();
            sendNotification(title, body, largeIcon, imageUrl, clickAction, id, applicationId, color);

        }

    }

    @Override
    public void onNewToken(String deviceToken) {
        sendRegistrationToServer(deviceToken);
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Builds and posts one notification. Image downloads run on the calling thread, and an
     * IOException from either one leaves that image, and any after it, out of the notification.
     */
    private void sendNotification(String title, String body, String largeIcon, String imageUrl, String clickAction, String id, String applicationId, String color) {
        Intent intent;
        PendingIntent pending;
        NotificationManager mNotificationManager;
        // MainActivity receives the push's id, application id and click action as extras;
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking another
        // one.
        intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        intent.putExtra("application_id", applicationId);
        intent.putExtra("click_action", clickAction);

        // A distinct request code per notification keeps the system from merging intents whose
        // extras differ; ONE_SHOT lets the intent fire once, and IMMUTABLE keeps the extras from
        // being changed by whoever launches it.
        pending = PendingIntent.getActivity(this, count, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // The channel id comes from a string resource and is also used as the channel's
            // visible name below.
            String CHANNEL_ID = App.getContext().getString(R.string.default_notification_channel_id);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_notification_default)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pending);
            // A push without a color keeps the default one.
            if (color != null && color.length() > 0) {
                mBuilder.setColor(Color.parseColor(color));
            }

        try {
                    if(largeIcon!=null && largeIcon.length() > 0){
                        URL url = new URL(largeIcon);
                        try (InputStream in = url.openConnection().getInputStream()) {
                            Bitmap bmp = BitmapFactory.decodeStream(in);
                            mBuilder.setLargeIcon(bmp);
                        }
                    }
                    if (imageUrl != null && imageUrl.length() > 0) {
                        URL url = new URL(imageUrl);
                        try (InputStream in = url.openConnection().getInputStream()) {
                            Bitmap bigPicture = BitmapFactory.decodeStream(in);
                            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bigPicture)
                                    .setSummaryText(body);
                            mBuilder.setStyle(bigPicStyle);
                        }
                    }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

                    // Channels exist only from Android 8.0 (API 26); creating an id that already
                    // exists keeps its current settings, so doing it on every message does not
                    // reset what the user changed.
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel;
                        mChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_ID,NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager.createNotificationChannel(mChannel);
                        mBuilder.setChannelId(CHANNEL_ID);
                    }

                    // Uses the same count value as the PendingIntent request code; because the
                    // increment comes only after notify, an exception above leaves count
                    // unchanged.
                    mNotificationManager.notify(count, mBuilder.build());
                    count++;

    }
}
