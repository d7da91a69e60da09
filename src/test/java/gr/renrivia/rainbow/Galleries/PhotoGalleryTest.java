/*
 * Robolectric tests of the Galleries section over the sample content. Each test opens Galleries
 * and waits for PhotoGalleryListFragment, then taps rows by label. The tests check that a category
 * with several items lists them before opening a ViewPager, that a category holding a single image
 * goes straight to the pager, back navigation, and that a single HTML item opens
 * WebViewDataFragment.
 */
package gr.renrivia.rainbow.Galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.Sample;
import gr.renrivia.rainbow.WebView.WebViewDataFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    @Before
    public void openGalleries() throws Exception {
        MenuActivity menu = Sample.menu();
        Sample.open(menu, "Galleries");
        Sample.waitFor(() -> Sample.current() instanceof PhotoGalleryListFragment);
    }

    @Test
    public void categoryWithItems_listsThem_andOpensPhotosInPager() {
        Sample.tap("Photos");
        // Photos holds several items, so the items list is shown instead of a pager.
        assertEquals(PhotoGalleryListItemsFragment.class, Sample.current().getClass());
        Sample.tap("Harbour");
        ViewPager pager = Sample.current().getView().findViewById(R.id.viewPager);
        // Harbour has two photos, so the pager has two pages; finding pageImage shows a page was
        // instantiated. The description view shows the item's text.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(pager.findViewById(R.id.pageImage));
        assertEquals("Two photos", ((TextView) Sample.current().getView().findViewById(R.id.descriptionView)).getText().toString());
    }

    @Test
    public void singleImageItem_opensPagerDirectly() {
        // Concerts holds one image, so the tap skips the items list and opens a one-page pager.
        Sample.tap("Concerts");
        ViewPager pager = Sample.current().getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void backFromASubcategory_showsTheCategoriesAgain() {
        // Back from the More subcategory must show the top-level list, which contains Photos.
        Sample.tap("More");
        Sample.back();
        Sample.waitFor(() -> Sample.row("Photos") != null);
    }

    @Test
    public void subcategoryWithSingleHtmlItem_opensWebView() {
        // Pages under More holds a single HTML item, which opens in WebViewDataFragment instead of
        // a pager.
        Sample.tap("More");
        Sample.tap("Pages");
        assertEquals(WebViewDataFragment.class, Sample.current().getClass());
    }
}
