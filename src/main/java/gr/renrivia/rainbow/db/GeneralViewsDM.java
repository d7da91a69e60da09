package gr.renrivia.rainbow.db;

import android.content.Context;

import gr.renrivia.rainbow.GeneralViews.GeneralViewsItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the events of the generalviews table.
 */
public class GeneralViewsDM extends DataManager {

    public GeneralViewsDM(Context context) {
        super(context);
    }

    /**
     * The items of that category and language; a "dd-MM-yyyy" date keeps those whose events hold
     * it, "" keeps all.
     */
    public ArrayList<GeneralViewsItem> getGvInfo(String language, String catid, String date) {
        String sql = "SELECT * FROM generalviews WHERE language = ? AND catid = ?";
        // date must not be null. A date d matches only events containing "d" with its quotes, as
        // in {"0":"d"}, so part of a longer value cannot match.
        ArrayList<HashMap<String, String>> rows = date.length() > 0
                ? rows(sql + " AND events LIKE ?", language, catid, "%\"" + date + "\"%")
                : rows(sql, language, catid);
        ArrayList<GeneralViewsItem> list = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            list.add(new GeneralViewsItem(row));
        }
        return list;
    }
}
