/*
 * Lets callers supply the schema-creation and version-upgrade steps, which DbManager.open passes
 * to its DbOpenHelper.
 */
package com.mirimex.cb;

import android.database.sqlite.SQLiteDatabase;

public interface SQLiteOpenHandle {
    void onCreate(SQLiteDatabase db);
    void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion);
}
