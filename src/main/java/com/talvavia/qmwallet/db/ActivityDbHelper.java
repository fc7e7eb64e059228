/*
 * Opens activity.db, or creates it, through SQLiteOpenHelper, which calls onCreate only when the
 * file does not exist yet.
 */
package com.talvavia.qmwallet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库：person 表(name, amount)，见 BehaviorDao
 */
public class ActivityDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "activity.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which changes no tables.
     */
    private static final int DB_VERSION = 1;

    public ActivityDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each new row an _id that is never reused.
        db.execSQL("create table person (_id integer primary key autoincrement, name text, amount integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
