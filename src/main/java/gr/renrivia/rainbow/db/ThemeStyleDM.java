/*
 * Reads interstitialcolor from the first row of the application table, which store() fills with at
 * most one row. It returns null while nothing has been stored, and open() must have been called
 * first.
 */
package gr.renrivia.rainbow.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the theme's colours from the stored application row.
 */
public class ThemeStyleDM extends DataManager {

    public ThemeStyleDM(Context context) {
        super(context);
    }

    public String getInterstitialColor() {
        ArrayList<HashMap<String, String>> list = rows("SELECT interstitialcolor FROM application");
        return list.isEmpty() ? null : list.get(0).get("interstitialcolor");
    }
}
