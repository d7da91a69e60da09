/*
 * Points CategoriesDM at the pricelistcategories table.
 */
package gr.renrivia.rainbow.db;

import android.content.Context;

public class PricelistCategoriesDM extends CategoriesDM {

    public PricelistCategoriesDM(Context context) {
        super(context, "pricelistcategories");
    }
}
