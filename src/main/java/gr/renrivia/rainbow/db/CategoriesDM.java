package gr.renrivia.rainbow.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one of the category tables, whose rows have catid, parent, name, image and language.
 */
public class CategoriesDM extends DataManager {

    private final String table;

    CategoriesDM(Context context, String table) {
        super(context);
        this.table = table;
    }

    /**
     * The categories of that language whose parent is catid.
     */
    public ArrayList<HashMap<String, String>> getInfo(String language, String catid) {
        // The table name is joined into the SQL because placeholders cannot stand for identifiers.
        // The constructor is package-private, so only this package picks the name.
        return rows("SELECT * FROM " + table + " WHERE language = ? AND parent = ?", language, catid);
    }
}
