/*
 * Wraps a DBHelper. open() must be called before rows(), because rows() uses the database field,
 * which stays null until then. rows() runs a parameterised query and copies each result row into a
 * map from column name to string value; the DM subclasses build their queries on it.
 */
package gr.renrivia.rainbow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the content database and reads rows from it as maps keyed by column.
 */
public class DataManager {

    private final DBHelper dbHelper;
    private SQLiteDatabase database;

    public DataManager(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database that open() obtained from it.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Each arg binds to the next ? in order. A NULL column comes back as a null map value, and no
     * matching rows gives an empty list.
     */
    public ArrayList<HashMap<String, String>> rows(String sql, String... args) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(row);
        }
        cursor.close();
        return list;
    }
}
