/*
 * Keeps category rows in a local SQLite file and reads single columns back by category id. The
 * four public getters all go through getCatColumn, which queries one column with a bound "cat = ?"
 * argument and returns the first matching row's value. A version change drops and recreates the
 * table, so stored rows do not survive an upgrade.
 */
package com.fenvetra.newmarathistatus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * Local copy of the categories in table catitem, written by AllCategoryNew and read by category
 * id. A getter returns null when no row has that id.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "marathistatus.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CATITEM = "catitem";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint on cat, so if duplicate ids are stored, the getters
        // read the first row the cursor returns.
        db.execSQL("CREATE TABLE " + TABLE_CATITEM + " (cat INTEGER, name TEXT, logo TEXT, image TEXT, shareurl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATITEM);
        onCreate(db);
    }

    public String getCatName(int cat) throws SQLException {
        return getCatColumn("name", cat);
    }

    public String getCatImage(int cat) throws SQLException {
        return getCatColumn("image", cat);
    }

    public String getCatLogo(int cat) throws SQLException {
        return getCatColumn("logo", cat);
    }

    public String getCatShareUrl(int cat) throws SQLException {
        return getCatColumn("shareurl", cat);
    }

    private String getCatColumn(String column, int cat) {
        String value = null;
        SQLiteDatabase db = getReadableDatabase();
        // The id is bound as a string argument, and the column name comes only from the fixed
        // getter calls.
        Cursor cursor = db.query(TABLE_CATITEM, new String[]{column}, "cat = ?", new String[]{String.valueOf(cat)}, null, null, null);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        // The cursor is closed on both the found and the not-found paths; the database itself is
        // left open.
        cursor.close();
        return value;
    }
}
