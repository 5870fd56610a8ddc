package com.unity3d.player.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The game's key/value table in SQLite. init must run before setItem and getItem. */
public class SqlHelper {
    private static SQLiteOpenHelper helper;

    /** Opens the table and stores def under key unless the key already has a value. */
    public static synchronized boolean init(Context context, String key, String def) {
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "game_kv.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", def);
        helper.getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return true;
    }

    public static synchronized void setItem(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        helper.getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** "" for a key without a value. */
    public static synchronized String getItem(String key) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT v FROM kv WHERE k = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
