/*
 * Points CategoriesDM at the galleriescategories table.
 */
package gr.renrivia.rainbow.db;

import android.content.Context;

public class GalleriesCategoriesDM extends CategoriesDM {

    public GalleriesCategoriesDM(Context context) {
        super(context, "galleriescategories");
    }
}
