/*
 * Exercises the price list screens, whose rows sit in a RecyclerView and are found by title
 * through Sample.row. Before each test the menu opens on "Price list". Sample.tap clicks a row and
 * waits until that row is gone, so each step starts on the next screen. A category with
 * subcategories stays on PricelistListFragment, a leaf category lists priced items, and an empty
 * one shows AppService.noitems.
 */
package gr.renrivia.rainbow.Pricelist;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.Sample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PricelistTest {

    /**
     * The menu started in openPricelist, kept so that the crouton check can search its window.
     */
    MenuActivity menu;

    @Before
    public void openPricelist() throws Exception {
        menu = Sample.menu();
        Sample.open(menu, "Price list");
        Sample.waitFor(() -> Sample.current() instanceof PricelistListFragment);
    }

    /**
     * Returns the text of the TextView with that id inside the row; it assumes the view exists and
     * is a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void leafCategory_listsPricedItemsInThemeColours() {
        Sample.tap("Drinks");
        Sample.waitFor(() -> Sample.row("Tea") != null);
        View coffee = Sample.row("Coffee");
        assertEquals("Espresso", text(coffee, R.id.subtitleView));
        assertEquals("2.00", text(coffee, R.id.priceView));
        // The price text is expected in the colour given by AppService.listtitle.
        assertEquals(Color.parseColor(AppService.listtitle), ((TextView) coffee.findViewById(R.id.priceView)).getCurrentTextColor());
    }

    @Test
    public void nestedCategory_opensSubcategoriesThenItems() {
        Sample.tap("Food");
        // The exact class is checked: a nested category opens another PricelistListFragment, not
        // the item list.
        assertEquals(PricelistListFragment.class, Sample.current().getClass());
        Sample.tap("Desserts");
        Sample.waitFor(() -> Sample.row("Cake") != null);
        assertEquals("3.50", text(Sample.row("Cake"), R.id.priceView));
    }

    @Test
    public void backFromASubcategory_showsTheCategoriesAgain() {
        Sample.tap("Food");
        Sample.back();
        Sample.waitFor(() -> Sample.row("Drinks") != null);
    }

    @Test
    public void categoryWithoutItems_showsNoItemsCrouton() {
        Sample.tap("Specials");
        Sample.waitFor(() -> Sample.shows(menu, AppService.noitems));
    }
}
