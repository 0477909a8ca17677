/*
 * Stores the last service a user chose for each support SDK kind in the last_service table, one
 * row per user id and support_sdk value. A single shared instance holds the writable database from
 * HelpCenterSQLiteOpenHelper. put first calls query with the entity's user id and SDK kind, then
 * updates the found row by _id or inserts a new one, always stamping update_time with the current
 * milliseconds. query and queryById both pass their cursor to entityOne, which reads the first row
 * and closes the cursor.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.LastServiceEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LastServiceDao {
    private static final String _ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String SERVICE_ID = "service_id";
    private static final String SERVICE_NAME = "service_name";
    private static final String UPDATE_TIME = "update_time";
    private static final String SUPPORT_SDK = "support_sdk";
    private static final String JSON = "json";
    private static final String TABLE_NAME = "last_service";

    /**
     * user_id is the only NOT NULL column, and _id is assigned by SQLite on insert.
     */
    public static final String SQL_CREATE_TABLE_LAST_SERVICE = "CREATE TABLE "
        + TABLE_NAME + " (" + _ID + " integer PRIMARY KEY AUTOINCREMENT, "
        + USER_ID + " text NOT NULL, "
        + SERVICE_ID + " text,"
        + SERVICE_NAME + " text, "
        + SUPPORT_SDK + " integer, "
        + JSON + " text, "
        + UPDATE_TIME + " integer);";

    /** 最新使用的服务类型 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportSdk{}
    /**
     * SupportSdk above carries no values and is kept only in source, so it does not check the ints
     * given to query; these constants name 0, 1 and 2 for the support_sdk column.
     */
    public static final int SUPPORT_SDK_NONE = 0;
    public static final int SUPPORT_SDK_KF5 = 1;
    public static final int SUPPORT_SDK_ZENDESK = 2;


    private SQLiteDatabase db;
    private static LastServiceDao instance;

    private LastServiceDao(Context context) {
        this.db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    public static LastServiceDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LastServiceDao.class) {
                if (instance == null) {
                    // Swaps in the application context before building the helper; the first
                    // instance is returned on every later call.
                    instance = new LastServiceDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void put(LastServiceEntity entity) {
        // getSupportSdk returns an Integer that is unboxed to int here, so a null supportSdk
        // throws NullPointerException before anything is written.
        LastServiceEntity temp = query(entity.getUserId(), entity.getSupportSdk());
        ContentValues cv = new ContentValues();
        cv.put(SERVICE_ID, entity.getServiceId());
        cv.put(SERVICE_NAME, entity.getServiceName());
        cv.put(USER_ID, entity.getUserId());
        cv.put(SUPPORT_SDK, entity.getSupportSdk());
        cv.put(JSON, entity.getJson());
        cv.put(UPDATE_TIME, System.currentTimeMillis());
        if (temp == null) {
            db.insert(TABLE_NAME, null, cv);
        } else {
            db.update(TABLE_NAME, cv, _ID + " = ?", new String[]{String.valueOf(temp.get_id())});
        }
    }

    public LastServiceEntity queryById(Long _id) {
        // AUTOINCREMENT ids start at 1, so null or 0 returns null with no query; this lookup uses
        // rawQuery but reads the row the same way as query.
        if (_id == null || _id == 0) return null;
        String sql = "SELECT * FROM " + TABLE_NAME + " where " + _ID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(_id)});
        return entityOne(cursor);
    }

    /**
     * 根据用户ID及使用服务商查询最后一次使用的服务
     */
    public LastServiceEntity query(String userId, @SupportSdk int supportSdk) {
        String args = USER_ID + " = ? and " + SUPPORT_SDK + " = ?";
        // The SDK kind is bound as text, so 2 becomes "2"; SQLite's integer affinity on
        // support_sdk converts it back to a number, so it matches a stored 2.
        Cursor cursor = db.query(TABLE_NAME, null, args, new String[]{userId, String.valueOf(supportSdk)}, null, null, null);
        return entityOne(cursor);
    }

    /**
     * A null cursor or one with no rows gives null; otherwise only the first row is read and the
     * cursor is closed on both non-null paths.
     */
    private LastServiceEntity entityOne(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        LastServiceEntity entity = new LastServiceEntity();
        entity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
        entity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        entity.setServiceId(cursor.getString(cursor.getColumnIndex(SERVICE_ID)));
        entity.setServiceName(cursor.getString(cursor.getColumnIndex(SERVICE_NAME)));
        entity.setSupportSdk(cursor.getInt(cursor.getColumnIndex(SUPPORT_SDK)));
        entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
        entity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
        cursor.close();
        return entity;
    }
}
