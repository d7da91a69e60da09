/*
 * Walks the News section: category lists, feeds, the web page of an item, Back, and a feed that
 * cannot be read. The helpers always act on whichever fragment is current. They read its ListView,
 * build rows from its adapter and click them with performItemClick, then wait until the
 * replacement fragment has a view. Categories show as NewsListFragment and feeds as NewsFragment.
 * A feed loads from the sample server, so waitForFeed polls until its adapter is set.
 */
package gr.renrivia.rainbow.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.Sample;
import gr.renrivia.rainbow.WebView.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Looks the list up in the current fragment's view on every call, because each tap replaces
     * the fragment and with it the view.
     */
    private static ListView list() {
        return Sample.current().getView().findViewById(R.id.listView);
    }

    private static String title(int position) {
        ListView lv = list();
        // Inflates a fresh row from the adapter (convertView null) and reads its title, so the
        // result does not depend on which rows are laid out on screen.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.title)).getText().toString();
    }

    private static void tap(int position) {
        ListView lv = list();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
        // After the click the new fragment may not have created its view yet. Waiting for getView
        // keeps the next list() call from reading a null view.
        Sample.waitFor(() -> Sample.current().getView() != null);
    }

    private static void waitForFeed() {
        // The check needs a non-null adapter as well as the fragment type, so it passes only once
        // the feed rows exist.
        Sample.waitFor(() -> Sample.current() instanceof NewsFragment && list().getAdapter() != null);
    }

    private static MenuActivity openNews() throws Exception {
        MenuActivity activity = Sample.menu();
        Sample.open(activity, "News");
        // The category list counts as shown once a NewsListFragment is current and has its view.
        Sample.waitFor(() -> Sample.current() instanceof NewsListFragment && Sample.current().getView() != null);
        return activity;
    }

    @Test
    public void categoryOpensFeedAndItemOpensWebView() throws Exception {
        MenuActivity activity = openNews();
        assertEquals(2, list().getCount());
        assertEquals("World", title(0));
        assertEquals("Local", title(1));

        // Position 1 is "Local", which opens a feed directly; position 0, "World", holds the
        // subcategory used in the next test.
        tap(1);
        waitForFeed();
        assertEquals(2, list().getCount());
        assertEquals("Harbour reopens", title(0));

        tap(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8080/page.html", intent.getStringExtra("url"));
        // Starts the web screen from the captured intent. It is expected to take its title from
        // the feed item and load the url into the WebView, which is the first child of the content
        // view.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Harbour reopens", web.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8080/page.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void nestedCategoryOpensSubListWithDatedFeedAndBackReturns() throws Exception {
        MenuActivity activity = openNews();
        tap(0);
        assertEquals(1, list().getCount());
        assertEquals("Europe", title(0));

        tap(0);
        waitForFeed();
        ListView lv = list();
        View row = lv.getAdapter().getView(0, null, lv);
        TextView date = row.findViewById(R.id.date);
        assertEquals(View.VISIBLE, date.getVisibility());
        // Rows of this feed show their date, and the expected text is in RFC 1123 form.
        assertEquals("Fri, 11 Dec 2026 09:00:00 GMT", date.getText().toString());

        activity.onBackPressed();
        Sample.waitFor(() -> Sample.current() instanceof NewsListFragment && Sample.current().getView() != null);
        assertEquals("Europe", title(0));
        activity.onBackPressed();
        // Counting two rows tells the top-level list apart from the one-row Europe list, since
        // both are NewsListFragment.
        Sample.waitFor(() -> Sample.current().getView() != null && list().getCount() == 2);
        assertEquals("World", title(0));
    }

    @Test
    public void unreadableFeedShowsNoItems() throws Exception {
        MenuActivity activity = Sample.menu();
        // Puts a NewsFragment straight into the content frame, skipping the menu, with a feed URL
        // the test expects to be unreadable. The expected result is the "No items here yet" text
        // and no adapter on the list.
        MenuActivity.fm.beginTransaction().replace(R.id.content_frame,
                NewsFragment.newInstance("http://localhost:8080/missing.xml", "Missing", "", false)).commit();
        Sample.waitFor(() -> Sample.shows(activity, "No items here yet"));
        assertTrue(list().getAdapter() == null);
    }
}
