/*
 * Nothing is asserted here; the run only prints. start follows the activity chain: once each
 * activity settles, the intent it started builds the next one, until a screen starts nothing. On
 * the menu it then clicks every flat position and prints either the intent an entry started or the
 * texts of the content frame. settle gives background work time to post back to the main looper.
 * print and collect walk the view tree depth-first and gather the text of visible, non-empty
 * TextViews.
 */
package gr.renrivia.rainbow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start example of the README (surefire's default run leaves it out): launches the app as the
 * launcher does, against the server on localhost:8080, follows each screen it opens, then opens
 * every menu entry, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The device's part: Robolectric's MediaPlayer plays a stream it has been told of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppService.getAppDomain() + "stream.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Uses the same intent the home screen sends, so MainActivity takes its normal start path.
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (true) {
            Intent next = settle(activity);
            print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            if (next == null) {
                break;
            }
            // Each next activity is built from the intent the previous one started, extras
            // included.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Only a chain that ends on MenuActivity has a menu to walk.
        if (activity instanceof MenuActivity) {
            ExpandableListView menu = activity.findViewById(R.id.menu_list);
            // getCount is read again on each pass and counts visible flat positions only. Clicking
            // a group earlier in this loop expands it, so its children then join the walk.
            for (int i = 0; i < menu.getCount(); i++) {
                Object entry = menu.getItemAtPosition(i);
                String title = entry instanceof GroupItem ? ((GroupItem) entry).groupTitle : ((ChildItem) entry).childTitle;
                System.out.println("\n>> menu: " + title);
                menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
                // A web entry starts an activity instead of changing the fragment, and settle
                // returns that intent.
                Intent started = settle(activity);
                if (started != null) {
                    System.out.println("opens " + started.getComponent().getShortClassName() + " " + started.getExtras());
                } else if (Sample.current() != null) {
                    print(Sample.current().getClass().getSimpleName(), activity.findViewById(R.id.content_frame));
                }
            }
        }
    }

    /** Lets the screen load for two seconds; returns the activity it started, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // Twenty rounds of idling plus a 100 ms sleep give about two seconds for network threads
        // to post their results to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Skips a hidden view along with its whole subtree, so children of a GONE or INVISIBLE
        // container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each text is appended as " [text]", so a line reads like "== MenuActivity: [a] [b]".
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
