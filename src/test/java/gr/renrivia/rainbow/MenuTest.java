/*
 * Drives MenuActivity through Sample, which serves and loads the sample content before starting
 * the activity, then checks the side menu and what its entries open. One test taps entries by
 * title and checks three things: the fragment in the content frame, the toolbar title and
 * subtitle, and the intent started for a web entry. A second test starts the menu with push
 * extras, and a third posts an error crouton and inspects its view. The current fragment is read
 * through MenuActivity's static fragment manager via Sample.current, so each assertion comes after
 * Sample has idled the main looper.
 */
package gr.renrivia.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.keyboardsurfer.android.widget.crouton.Style;

import gr.renrivia.rainbow.News.NewsFragment;
import gr.renrivia.rainbow.Pricelist.PricelistListFragment;
import gr.renrivia.rainbow.WebView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsEntriesAndOpensThem() throws Exception {
        MenuActivity activity = Sample.menu();
        ExpandableListView menu = activity.findViewById(R.id.menu_list);
        // Builds the first group's row straight from the adapter instead of reading laid-out
        // children, so the check does not depend on the list having been measured.
        View row = menu.getExpandableListAdapter().getGroupView(0, false, null, menu);
        assertEquals("News", ((TextView) row.findViewById(R.id.group_title)).getText().toString());

        Sample.open(activity, "Price list");
        assertTrue(Sample.current() instanceof PricelistListFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Rainbow", toolbar.getTitle().toString());
        assertEquals("Price list", toolbar.getSubtitle().toString());

        // Tapping this group expands group 1, and the "Website" tap after it needs that.
        // Sample.open walks only the visible flat positions, so a child of a collapsed group would
        // not be found.
        Sample.open(activity, "Feeds and more");
        assertTrue(menu.isGroupExpanded(1));
        Sample.open(activity, "Website");
        // A web entry starts WebViewActivity with the page in the "url" extra, and leaves the
        // content frame as it was.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8080/page.html", web.getStringExtra("url"));
    }

    @Test
    public void pushIdOpensItsEntryAndAdvOpensTheLink() throws Exception {
        // Both extras are expected to act on start: the id selects the World feed entry, and the
        // adv link starts WebViewActivity with that URL.
        Intent intent = new Intent().putExtra("fcm_id", "21").putExtra("adv", "http://localhost:8080/page.html");
        MenuActivity activity = Sample.menu(intent);
        assertTrue(Sample.current() instanceof NewsFragment);
        assertEquals("World feed", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals("http://localhost:8080/page.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void errorCroutonIsAnAlert() throws Exception {
        MenuActivity activity = Sample.menu();
        // setCrouton is static and shows the message on the running menu. The crouton appears only
        // once the main looper runs, so the test waits for crouton_frame to get a child.
        MenuActivity.setCrouton("Nothing here", "error");
        ViewGroup frame = activity.findViewById(R.id.crouton_frame);
        Sample.waitFor(() -> frame.getChildCount() > 0);
        View crouton = frame.getChildAt(0);
        // The "error" kind is checked through Crouton's red alert background colour. The text
        // search below confirms that the message appears exactly once.
        assertEquals(Style.holoRedLight, ((ColorDrawable) crouton.getBackground()).getColor());
        ArrayList<View> shown = new ArrayList<>();
        crouton.findViewsWithText(shown, "Nothing here", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
