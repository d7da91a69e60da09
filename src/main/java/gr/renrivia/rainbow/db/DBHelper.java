/*
 * Creates the content database from the TABLES list, with every column TEXT, and store() replaces
 * table contents from a server JSON object in one transaction. TABLES drives both the CREATE
 * statements and the columns store() copies. SQLiteOpenHelper runs onCreate only for a new
 * database file, so a change to TABLES reaches existing installs only when DATABASE_VERSION is
 * raised. onUpgrade then drops and recreates every table.
 */
package gr.renrivia.rainbow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The database of the server's content: one table for each key of application.json, all TEXT.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "rainbow.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by the three category tables that CategoriesDM subclasses read.
     */
    private static final String CATEGORY_COLUMNS = "catid,parent,name,image,language";
    /**
     * Each entry is {table name, comma-separated columns with no spaces}; the column list is split
     * both for CREATE and for store().
     */
    private static final String[][] TABLES = {
            {"application", "name,status,outofservicetitle,admob,interstitial,language,startupimage,startuplink,startupid,"
                    + "interstitialcolor,menutitle,listtitle,listbackground,background,blurredbackground,mobilelisttheme,nointernet,noitems"},
            {"menu", "id,parent,position,title,image,link,rsslink,categoryid,layoutview,enabledatetime,application_id"},
            {"rss", "catid,parent,name,image,link,enabledatetime"},
            {"authors", "title,shortdescription,image,urls,categoryid"},
            {"urls", "online_id,name,image,weblink,openinapp"},
            {"galleries", "catid,type,content,title,shortdescription,image"},
            {"pricelist", "categoryid,title,subtitle,price,image"},
            {"authorscategories", CATEGORY_COLUMNS},
            {"galleriescategories", CATEGORY_COLUMNS},
            {"pricelistcategories", CATEGORY_COLUMNS},
            {"generalviews", "id,catid,title,description,image,events,eventstart,eventend,language"},
    };

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            // For example, {"rss", "catid,parent,name"} becomes CREATE TABLE rss (catid TEXT,
            // parent TEXT, name TEXT).
            db.execSQL("CREATE TABLE " + table[0] + " (" + table[1].replace(",", " TEXT, ") + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String[] table : TABLES) {
            // All stored content is lost on upgrade; it returns only after the next store().
            db.execSQL("DROP TABLE IF EXISTS " + table[0]);
        }
        onCreate(db);
    }

    /**
     * Stores the server's content: each array replaces the rows of its table, and the
     * "application" object is that table's one row. A key the content lacks leaves its table.
     */
    public void store(JSONObject content) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String[] table : TABLES) {
                Object value = content.opt(table[0]);
                if (value == null) {
                    continue;
                }
                // The single "application" object is wrapped so it goes through the same row loop
                // and becomes that table's one row.
                JSONArray rows = value instanceof JSONObject ? new JSONArray().put(value) : (JSONArray) value;
                // Old rows are deleted before inserting. Inside the transaction, a JSONException
                // from any later row rolls back every table, so the old content survives.
                db.delete(table[0], null, null);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : table[1].split(",")) {
                        // A field missing from the JSON row is stored as "" rather than NULL, and
                        // JSON fields not listed in TABLES are ignored.
                        values.put(column, row.optString(column, ""));
                    }
                    db.insert(table[0], null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction without setTransactionSuccessful rolls the whole store back.
            db.endTransaction();
        }
    }
}
