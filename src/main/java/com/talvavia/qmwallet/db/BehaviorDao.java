/*
 * Writes a fixed sample row into the "person" table and logs every row of that table. Each method
 * opens its own ActivityDbHelper and closes it before returning, so no connection is shared
 * between calls.
 */
package com.talvavia.qmwallet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvavia.qmwallet.myutils.LogUtils;

public class BehaviorDao {
    private Context mContext;

    public BehaviorDao(Context context) {
        mContext = context;
    }

    /*
    * 插入数据
    * */
    public long insert() {
        ActivityDbHelper dbHelper = new ActivityDbHelper(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", "wangnima");
        values.put("amount", 10);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is returned as is.
        long rowId = db.insert("person", null, values);
        dbHelper.close();
        return rowId;
    }

    /**
     * 查询全部    select * from person
     * 数据库 使用完毕需要关闭
     */
    public void CheckAll() {
        ActivityDbHelper dbHelper = new ActivityDbHelper(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select*from person", null);
        while (c.moveToNext()) {
            // Both columns are read by name; SQLite hands back the integer amount as text.
            LogUtils.i("123456", c.getString(c.getColumnIndex("name")));
            LogUtils.i("123456", c.getString(c.getColumnIndex("amount")));
        }
        c.close();
        dbHelper.close();
    }
}
