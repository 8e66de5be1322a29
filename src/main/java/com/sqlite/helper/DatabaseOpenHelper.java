/*
 * SQLiteOpenHelper calls onCreate only when the database file is new, so the table is filled once.
 * Every inserted row starts with an autoincremented id and favourite set to 'N'. onUpgrade leaves
 * existing data untouched.
 */
package com.sqlite.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Creates eng_status_tbl the first time the database is opened and fills it from the asset
 * eng_status.tsv (one "category TAB status" a line).
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE eng_status_tbl (status_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "status_category TEXT, status TEXT, favourite TEXT DEFAULT 'N')");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("eng_status.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits at the first tab only, so tabs inside the status survive; for example,
                // "love\tA\tB" gives category "love" and status "A\tB". A line with no tab has no
                // parts[1] and throws.
                String[] parts = line.split("\t", 2);
                ContentValues values = new ContentValues();
                values.put("status_category", parts[0]);
                values.put("status", parts[1]);
                db.insert("eng_status_tbl", null, values);
            }
        } catch (IOException e) {
            // onCreate runs inside SQLiteOpenHelper's transaction, so this throw rolls back the
            // table and the next open tries again.
            throw new IllegalStateException("cannot read eng_status.tsv", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
