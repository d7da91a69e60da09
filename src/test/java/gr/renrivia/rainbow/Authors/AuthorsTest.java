/*
 * Robolectric tests of the Authors section, driven through Sample helpers on a menu loaded with
 * sample content. Each test first opens Authors and waits until AuthorsListFragment is current,
 * then taps category rows by their label. The tests check that a leaf category lists authors with
 * one social icon per url and that the in-app icon starts WebViewActivity, the offline crouton,
 * back navigation, and the crouton for a category without authors.
 */
package gr.renrivia.rainbow.Authors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.Sample;
import gr.renrivia.rainbow.WebView.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthorsTest {

    MenuActivity menu;

    @Before
    public void openAuthors() throws Exception {
        menu = Sample.menu();
        Sample.open(menu, "Authors");
        // Later steps tap rows of that fragment, so setup blocks until it is current.
        Sample.waitFor(() -> Sample.current() instanceof AuthorsListFragment);
    }

    /** Writers -> Novelists: the authors with one social icon per listed url. */
    LinearLayout novelistsIcons(String author) {
        Sample.tap("Writers");
        Sample.tap("Novelists");
        Sample.waitFor(() -> Sample.row(author) != null);
        return Sample.row(author).findViewById(R.id.socialView);
    }

    @Test
    public void leafCategory_showsAuthors_andInAppIconOpensWebView() {
        LinearLayout icons = novelistsIcons("Ann Writer");
        // The two authors have two urls and one url, so two icons and one icon.
        assertEquals(2, icons.getChildCount());
        assertEquals(1, ((LinearLayout) Sample.row("Bob Poet").findViewById(R.id.socialView)).getChildCount());
        // The icon tagged "1" is expected to open inside the app, so the next started activity
        // must be WebViewActivity carrying that url.
        icons.findViewWithTag("1").performClick();
        Intent intent = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8080/page.html", intent.getStringExtra("url"));
    }

    @Test
    public void offline_browserIconShowsNoInternetCrouton() {
        LinearLayout icons = novelistsIcons("Bob Poet");
        // The network is dropped only after the list has loaded, so the connectivity check happens
        // on the icon tap.
        shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        icons.findViewWithTag("2").performClick();
        // Tapping the icon tagged "2" while offline must show the nointernet crouton.
        Sample.waitFor(() -> Sample.shows(menu, AppService.nointernet));
    }

    @Test
    public void backFromASubcategory_showsTheCategoriesAgain() {
        Sample.tap("Writers");
        // Going back from the Writers subcategory must bring back the top-level list, which
        // contains Guests.
        Sample.back();
        Sample.waitFor(() -> Sample.row("Guests") != null);
    }

    @Test
    public void categoryWithoutAuthors_showsNoItemsCrouton() {
        // Guests has no authors, so the noitems crouton is expected.
        Sample.tap("Guests");
        Sample.waitFor(() -> Sample.shows(menu, AppService.noitems));
    }
}
