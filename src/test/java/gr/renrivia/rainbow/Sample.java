package gr.renrivia.rainbow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the stand-in server's sample content, served as the app's domain and loaded as
 * MainActivity loads it, and the menu screen started on it.
 */
public class Sample {

    private static HttpServer server;

    /** Serves stubs/server on localhost:8080 (once; a server already there is used as it is). */
    public static void serve() throws IOException {
        // One server per JVM; later calls return at once.
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", exchange -> {
            // The request path maps to a file under stubs/server, relative to the working
            // directory: "/page.html" is read from stubs/server/page.html.
            Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            // A length of -1 tells HttpServer there is no body, so the 404 sends nothing and the
            // empty write adds nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Downloads the sample content into the database and loads it into AppService. */
    public static void load() throws IOException {
        serve();
        // Stops the test here when the content cannot be fetched, not later on an empty menu.
        if (!AppService.downloadApplication()) {
            fail("sample content not served");
        }
        AppService.getMenu();
    }

    /** MenuActivity, started and shown on the sample content. */
    public static MenuActivity menu() throws IOException {
        return menu(new Intent());
    }

    public static MenuActivity menu(Intent intent) throws IOException {
        load();
        // Clears croutons an earlier test may have left queued, so they cannot show on this menu.
        Crouton.cancelAllCroutons();
        // The caller's intent carries only extras; the component is set here.
        intent.setClassName("gr.renrivia.rainbow", MenuActivity.class.getName());
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // Runs work already posted, such as the first fragment transaction, before the caller
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 seconds; the looper is idled before each check so posted
        // work has landed.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and carries on polling.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    /** Taps the menu entry with that title, as the user would in the side menu. */
    public static void open(MenuActivity activity, String title) {
        ExpandableListView menu = activity.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getCount(); i++) {
            Object entry = menu.getItemAtPosition(i);
            // Flat positions mix groups and children, and a child appears only while its group is
            // expanded.
            if (title.equals(entry instanceof GroupItem ? ((GroupItem) entry).groupTitle : ((ChildItem) entry).childTitle)) {
                // No view is needed; the click listener uses the position and the id.
                menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu entry " + title);
    }

    /** Whether the activity's window shows that text (a crouton, say). */
    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The row of the shown list (a RecyclerView) whose title is that text. */
    public static View row(String title) {
        RecyclerView rv = current().getView().findViewById(R.id.recyclerView);
        // Gives null when the shown fragment has no RecyclerView. Only attached rows are searched,
        // so a row scrolled out of view is not found.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.titleView);
            if (t.getText().toString().equals(title)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps that row and waits until the next screen replaced it. */
    public static void tap(String title) {
        waitFor(() -> row(title) != null);
        row(title).performClick();
        // The row being gone shows that the next screen has replaced the list.
        waitFor(() -> row(title) == null);
    }

    /** Presses Back, as the user would. */
    public static void back() {
        current().requireActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in the menu's content frame. */
    public static Fragment current() {
        // fm is MenuActivity's static FragmentManager, not one taken from a given activity.
        return MenuActivity.fm.findFragmentById(R.id.content_frame);
    }
}
