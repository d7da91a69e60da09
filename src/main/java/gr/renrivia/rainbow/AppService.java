/*
 * Holds the server's content in static fields that the screens read, and runs the radio player.
 * downloadApplication fetches application.json into the database. getAppLifecycle and getMenu then
 * read it back through query, which opens and closes a DataManager for each statement, so the
 * database must be filled before these fields are. getMenu reloads the application row and every
 * list on each call, and assigns new lists rather than editing the old ones. startStreaming and
 * stopStreaming share one MediaPlayer and the playing flag, which MenuActivity reflects in its
 * now-playing view.
 */
package gr.renrivia.rainbow;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import gr.renrivia.rainbow.db.DBHelper;
import gr.renrivia.rainbow.db.DataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The server's content as the screens read it: the application's settings and lists, loaded from
 * the database, the download that fills the database, and the radio stream.
 */
public class AppService {

    static String TAG = "App";
    /**
     * Used both as the notification id and as the PendingIntent request code, so each new stream
     * replaces the same notification and the same Stop action.
     */
    static final int PLAYER_NOTIFICATION_ID = 1000;

    /**
     * Set from the application row by getAppLifecycle; each is null before that runs or when the
     * row lacks the column. Screens pass listbackground and listtitle to Color.parseColor, so
     * those must hold color strings.
     */
    public static String applicationname, listbackground, listtitle, menutitle, background, blurredbackground,
            mobilelisttheme, nointernet, noitems;
    /**
     * Empty until loaded and whenever no row is stored; MainActivity opens the interstitial only
     * when this is non-empty.
     */
    public static String interstitial = "";
    /**
     * MainActivity skips the interstitial once this is true.
     */
    public static boolean interstitialdidshown;
    /**
     * Rows of each table as column-to-value maps; getMenu assigns new lists on every call, so a
     * reference taken earlier keeps the old rows.
     */
    public static ArrayList<HashMap<String, String>> rssList = new ArrayList<>(), authorsList = new ArrayList<>(),
            galleryList = new ArrayList<>(), pricelistList = new ArrayList<>(), urlsList = new ArrayList<>();
    /**
     * The stored application row; empty while nothing is stored.
     */
    static HashMap<String, String> application = new HashMap<>();

    /**
     * At most one player exists at a time: startStreaming releases the previous one through
     * stopStreaming before creating the next.
     */
    private static MediaPlayer mediaPlayer;
    private static Boolean playing;

    /**
     * downloadApplication appends "application.json" to this directly, so the domain string must
     * end with its own path separator.
     */
    public static String getAppDomain() {
        return App.getContext().getString(R.string.app_domain);
    }

    /**
     * Downloads application.json from the server into the database; false when it cannot be had.
     */
    public static boolean downloadApplication() {
        // Created before the try so that the finally block can close it whatever the outcome.
        DBHelper dbHelper = new DBHelper(App.getContext());
        // A blocking network read; Android refuses network access on the main thread, which is why
        // MainActivity calls this from a worker thread.
        try (InputStream in = new URL(getAppDomain() + "application.json").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read reports the end of the stream, so the whole
            // body is buffered before parsing.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body must be a single JSON object; anything else throws JSONException and falls
            // into the false branch.
            dbHelper.store(new JSONObject(out.toString("UTF-8")));
            return true;
        } catch (IOException | JSONException e) {
            // Both a network failure and an unparsable body are logged and reported as false, and
            // the caller goes on with whatever is already stored.
            Log.e(TAG, "Download failed", e);
            return false;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Runs one statement on a fresh DataManager, opened and closed around the call, and returns
     * the rows as column-to-value maps.
     */
    private static ArrayList<HashMap<String, String>> query(String sql) {
        DataManager dm = new DataManager(App.getContext());
        dm.open();
        ArrayList<HashMap<String, String>> rows = dm.rows(sql);
        dm.close();
        return rows;
    }

    public static String getLanguageSelection() {
        ArrayList<HashMap<String, String>> rows = query("SELECT language FROM application");
        // Returns an empty string when no application row is stored.
        return rows.isEmpty() ? "" : rows.get(0).get("language");
    }

    /**
     * Picks the icon of the theme from "light,dark" paths: the second for "dark", else the first.
     */
    public static String splitIcon(String image, String theme) {
        String[] icons = image.split(",");
        // For "light.png,dark.png" with theme "dark" this gives dark.png. A single path, or any
        // other theme, gives the first: "one.png" with "dark" gives one.png.
        return icons.length > 1 && "dark".equals(theme) ? icons[1] : icons[0];
    }

    /**
     * Loads the stored application row into the fields and returns its status.
     */
    public static String getAppLifecycle() {
        ArrayList<HashMap<String, String>> rows = query("SELECT * FROM application");
        // Only the first row is used. With no rows, application becomes a fresh empty map, which
        // MainActivity reads as nothing stored.
        application = rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
        applicationname = application.get("name");
        listbackground = application.get("listbackground");
        listtitle = application.get("listtitle");
        menutitle = application.get("menutitle");
        background = application.get("background");
        blurredbackground = application.get("blurredbackground");
        mobilelisttheme = application.get("mobilelisttheme");
        nointernet = application.get("nointernet");
        noitems = application.get("noitems");
        // Falls back to "" when no row is stored, so interstitial is not null in that case.
        interstitial = rows.isEmpty() ? "" : application.get("interstitial");
        // Null when no row is stored or the row has no status column.
        return application.get("status");
    }

    /**
     * Loads the stored content and returns the menu's groups by position, each with its children.
     */
    static List<GroupItem> getMenu() {
        // Refreshes the settings first, so screens built from this menu see the same stored row.
        getAppLifecycle();
        rssList = query("SELECT * FROM rss");
        authorsList = query("SELECT * FROM authors");
        galleryList = query("SELECT * FROM galleries");
        pricelistList = query("SELECT * FROM pricelist");
        urlsList = query("SELECT * FROM urls");

        List<GroupItem> groups = new ArrayList<>();
        // The cast makes the order numeric, so position 10 comes after 2 rather than before it as
        // it would in text order.
        ArrayList<HashMap<String, String>> entries = query("SELECT * FROM menu ORDER BY CAST(position AS INTEGER)");
        for (HashMap<String, String> entry : entries) {
            // First pass: entries whose parent is "0" become the groups, kept in position order.
            if ("0".equals(entry.get("parent"))) {
                GroupItem group = new GroupItem();
                group.groupTitle = entry.get("title");
                group.groupItemId = entry.get("id");
                group.groupImage = entry.get("image");
                group.groupRssLink = entry.get("rsslink");
                // Integer.valueOf needs a numeric position; a missing or non-numeric value throws
                // NumberFormatException.
                group.groupPosition = Integer.valueOf(entry.get("position"));
                group.groupLink = entry.get("link");
                group.groupCategoryId = entry.get("categoryid");
                group.groupLayoutview = entry.get("layoutview");
                group.groupEnableDatetime = entry.get("enabledatetime");
                group.groupApplicationId = entry.get("application_id");
                groups.add(group);
            }
        }
        // Second pass: each entry goes under the group whose id equals its parent, in position
        // order. An entry whose parent matches no group id, such as a child of a child, appears
        // nowhere.
        for (HashMap<String, String> entry : entries) {
            for (GroupItem group : groups) {
                if (group.groupItemId.equals(entry.get("parent"))) {
                    ChildItem child = new ChildItem();
                    child.childTitle = entry.get("title");
                    child.childItemId = entry.get("id");
                    child.childImage = entry.get("image");
                    child.childRssLink = entry.get("rsslink");
                    child.childPosition = Integer.valueOf(entry.get("position"));
                    child.childLink = entry.get("link");
                    child.childCategoryId = entry.get("categoryid");
                    child.childLayoutview = entry.get("layoutview");
                    child.childEnableDatetime = entry.get("enabledatetime");
                    child.childApplicationId = entry.get("application_id");
                    group.items.add(child);
                }
            }
        }
        return groups;
    }

    /**
     * Null before any stream, then whether one plays.
     */
    public static Boolean getPlayerStatus() {
        return playing;
    }

    /**
     * Plays the stream at url and posts an ongoing notification whose Stop action reaches
     * NotificationPlayerReceiver.
     */
    public static void startStreaming(String url, String name) {
        // Releases any current player first, so starting a new stream stops the old one.
        stopStreaming();
        Context context = App.getContext();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + url, e);
            // With a bad source, no notification is posted and playing stays as stopStreaming left
            // it.
            return;
        }
        // Runs once the stream is ready; playback only starts here, and the flag and the
        // now-playing view follow.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playing = true;
                MenuActivity.showNowPlaying(true);
            }
        });
        // Returns at once, so the notification below is posted before the stream is ready.
        mediaPlayer.prepareAsync();

        Intent stop = new Intent(context, NotificationPlayerReceiver.class);
        stop.putExtra("notificationId", PLAYER_NOTIFICATION_ID);
        // FLAG_UPDATE_CURRENT puts the latest extras into an existing intent with this request
        // code; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pending = PendingIntent.getBroadcast(context, PLAYER_NOTIFICATION_ID, stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating an existing channel again is
        // allowed, so this runs on every stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_default)
                .setContentTitle(name)
                .setContentText(applicationname)
                .setOngoing(true)
                .addAction(0, context.getString(R.string.stop), pending);
        // Uses the same id each time, so a second stream replaces the notification rather than
        // adding another.
        manager.notify(PLAYER_NOTIFICATION_ID, builder.build());
    }

    public static void stopStreaming() {
        // Does nothing when no player exists, so playing stays null if no stream was ever created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playing = false;
        }
    }
}
