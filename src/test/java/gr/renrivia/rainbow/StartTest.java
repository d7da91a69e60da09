/*
 * Launches MainActivity as the home screen does and checks which activity it starts next. One test
 * serves the sample content and follows it into the menu. Three others store that content in the
 * database through DBHelper with one application setting changed, then cut connectivity, so
 * MainActivity must choose from what is stored. With nothing stored and no network, MainActivity
 * is expected to stay and show a message.
 */
package gr.renrivia.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gr.renrivia.rainbow.db.DBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs the activity through create, start and resume, as a real launch does.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private Intent next(MainActivity activity) {
        ShadowActivity main = shadowOf(activity);
        // The next activity is started after background work, so the test polls with peek and
        // leaves the intent queued for the get that follows.
        Sample.waitFor(() -> main.peekNextStartedActivity() != null);
        return main.getNextStartedActivity();
    }

    @Test
    public void startDownloadsContentAndOpensTheMenu() throws Exception {
        Sample.serve();
        Intent next = next(launch());
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rainbow", AppService.applicationname);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        ExpandableListView list = menu.findViewById(R.id.menu_list);
        // The sample content is expected to give six top-level groups, with three children under
        // group 1.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
    }

    /** Stores the sample content with other application settings and goes offline. */
    private void storeOffline(String key, String value) throws Exception {
        // Reads the same application.json that Sample serves and changes one key inside its
        // "application" object.
        JSONObject content = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/application.json")), "UTF-8"));
        content.getJSONObject("application").put(key, value);
        // Stores the content straight into the database, with no download, so it is there before
        // launch.
        new DBHelper(RuntimeEnvironment.getApplication()).store(content);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so MainActivity has to rely on what
        // was stored above.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void outOfServiceOpensItsScreen() throws Exception {
        storeOffline("status", "outofservice");
        Intent next = next(launch());
        assertEquals(OutOfServiceActivity.class.getName(), next.getComponent().getClassName());
        // The title reaches the intent unchanged, markup included; StartScreensTest checks that
        // OutOfServiceActivity renders it.
        assertEquals("<b>Back soon</b>", next.getStringExtra("title"));
    }

    @Test
    public void startupImageOpensTheSplash() throws Exception {
        storeOffline("startupimage", "http://localhost:8080/images/photo1.png");
        Intent next = next(launch());
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:8080/images/photo1.png", next.getStringExtra("imagelink"));
    }

    @Test
    public void interstitialOpensTheAdOnce() throws Exception {
        // Reset first, because the flag is static and decides whether the ad is opened.
        AppService.interstitialdidshown = false;
        storeOffline("interstitial", "ca-app-pub-1");
        Intent next = next(launch());
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
        // The ad unit id is handed on in the "pubid" extra.
        assertEquals("ca-app-pub-1", next.getStringExtra("pubid"));

        // Once the ad is marked as shown, a second launch is expected to skip it and open the
        // menu.
        AppService.interstitialdidshown = true;
        assertEquals(MenuActivity.class.getName(), next(launch()).getComponent().getClassName());
    }

    @Test
    public void nothingStoredAndOfflineStaysWithAMessage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch();
        TextView message = main.findViewById(R.id.message);
        // The message appears only after the start attempt fails, so the test polls for its prefix
        // and then confirms that no activity was started.
        Sample.waitFor(() -> message.getText().toString().startsWith("No content"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
