/*
 * Points CategoriesDM at the authorscategories table.
 */
package gr.renrivia.rainbow.db;

import android.content.Context;

public class AuthorsCategoriesDM extends CategoriesDM {

    public AuthorsCategoriesDM(Context context) {
        super(context, "authorscategories");
    }
}
