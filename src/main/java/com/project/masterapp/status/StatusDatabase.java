/*
 * SQLite access to the eng_status_tbl table through DatabaseOpenHelper, at schema version 1.
 * getCategories lists each distinct category once, getStatusesByCategory loads every row of one
 * category, and setFavourite writes a Y/N flag for one status id. Every call opens the database
 * through the helper and stores it in the database field, replacing the previous reference.
 */
package com.project.masterapp.status;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sqlite.helper.DatabaseOpenHelper;

import java.util.ArrayList;

public class StatusDatabase extends DatabaseOpenHelper {

    /**
     * Column names shared by all three queries; the result readers look columns up by these same
     * names.
     */
    public static String statusIdColumn = "status_id";
    public static String statusCategoryColumn = "status_category";
    public static String statusTextColumn = "status";
    public static String favouriteColumn = "favourite";

    private Context context;
    private SQLiteDatabase database;

    public StatusDatabase(Context context) {
        super(context, "hindi status collection database", null, 1);
        this.context = context;
    }

    public ArrayList<StatusItem> getCategories() {
        ArrayList<StatusItem> statusItems = new ArrayList<>();
        database = getReadableDatabase();
        // DISTINCT yields one row per category, so each returned item has only its category set
        // and all other fields left null.
        Cursor cursor = database.rawQuery("select distinct  ( " + statusCategoryColumn + " ) from eng_status_tbl", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StatusItem statusItem = new StatusItem();
                statusItem.category = cursor.getString(cursor.getColumnIndex(statusCategoryColumn));
                statusItems.add(statusItem);
                Log.e("ARRAY", statusItem.toString());

            }
            cursor.close();
        }
        return statusItems;


    }

    public ArrayList<StatusItem> getStatusesByCategory(String category) {
        ArrayList<StatusItem> statusItems = new ArrayList<>();
        database = getReadableDatabase();
        // The category is bound as a query argument rather than pasted into the SQL, so quotes in
        // a category name do not alter the query.
        Cursor cursor = database.rawQuery("select * from eng_status_tbl  WHERE  " + statusCategoryColumn + " = ?",
                new String[]{String.valueOf(category)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StatusItem statusItem = new StatusItem();
                statusItem.text = cursor.getString(cursor.getColumnIndex(statusTextColumn));
                statusItem.id = cursor.getString(cursor.getColumnIndex(statusIdColumn));
                statusItem.favourite = cursor.getString(cursor.getColumnIndex(favouriteColumn));
                // Marks every loaded row as a normal status so the pager shows it as a card and
                // not as an ad slot.
                statusItem.ad = "no";
                statusItems.add(statusItem);

            }
            cursor.close();
        }
        return statusItems;
    }

    public void setFavourite(String id, String favour) {
        database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(favouriteColumn, favour);
        // Sets favourite on rows whose status_id equals the given id, which is placed directly
        // into the WHERE text.
        database.update("eng_status_tbl", cv, statusIdColumn + "=" + id, null);

    }
}
