/*
 * Opens a versioned SQLite database file, download.db, with one table, thread_info. Each row holds
 * a thread id, url, name, start, end and finished value, for resuming downloads.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 断点续传数据库
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * This is the database file name, not a table name.
     */
    private static String Table_NAME = "download.db";

    //建表
    private String Table_CREATE = "create table thread_info(_id integer primary key autoincrement," +
            "thread_id integer," +
            "url text," +
            "name text," +
            "start integer," +
            "end integer," +
            "finished integer)";

    //删表
    private String Table_DROP = "drop table if exists thread_info";
    public static DBHelper mHelp;

    private DBHelper(Context context) {
        super(context, Table_NAME, null, 1);
    }

    public static DBHelper getInstance(Context context) {
        if (mHelp == null) {
            // The first caller's Context is kept, and later calls get the same instance back with
            // their own Context ignored.
            mHelp = new DBHelper(context);
        }
        return mHelp;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Table_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops thread_info and recreates it empty, so any saved progress is lost.
        db.execSQL(Table_DROP);
        db.execSQL(Table_CREATE);
    }
}
