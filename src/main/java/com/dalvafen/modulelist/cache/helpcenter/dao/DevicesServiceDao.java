/*
 * Keeps a cached JSON string per user id and esee_id in the service table, with each write stamped
 * with the current time in milliseconds. One shared instance holds the writable database from
 * HelpCenterSQLiteOpenHelper. put looks the key up through queryByEseeId, then updates the found
 * row by _id or inserts a new one. The three query methods reject missing keys up front and pass
 * their cursor to getServiceEntity, which turns the first row into an entity and closes the
 * cursor. A null esee_id widens queryByEseeId to a user-only lookup.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;

/**
 * 设备服务缓存表
 *
 */
public class DevicesServiceDao {
    private static final String _ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String ESEE_ID = "esee_id";
    private static final String UPDATE_TIME = "update_time";
    private static final String JSON = "json";
    private static final String TABLE_NAME = "service";

    /**
     * Every column except _id may hold null, so rows without a user or esee id can be stored.
     */
    public static final String SQL_CREATE_TABLE_SERVICE = "CREATE TABLE " +
            TABLE_NAME + " (" +
            _ID + " integer PRIMARY KEY AUTOINCREMENT," +
            USER_ID + " text," +
            ESEE_ID + " text," +
            JSON + " text," +
            UPDATE_TIME + " integer" +
            ");";

    private static DevicesServiceDao instance;
    private final SQLiteDatabase db;

    private DevicesServiceDao(Context context) {
        this.db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    public static DevicesServiceDao getInstance(Context context) {
        if (instance == null) {
            synchronized (DevicesServiceDao.class) {
                if (instance == null) {
                    // The caller's context is replaced by its application context before the
                    // helper is fetched; later calls return the first instance and ignore their
                    // argument.
                    instance = new DevicesServiceDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 更新或者插入一条数据
     */
    public void put(DevicesServiceEntity entity) {
        //判断是否存在
        DevicesServiceEntity devicesServiceEntity = queryByEseeId(entity.getUserId(), entity.getEseeId());
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ID, entity.getUserId());
        contentValues.put(ESEE_ID, entity.getEseeId());
        contentValues.put(JSON, entity.getJson());
        contentValues.put(UPDATE_TIME, System.currentTimeMillis());

        // With a null or empty user id the lookup returns null, so such entities always take the
        // insert branch and are never updated.
        if (devicesServiceEntity == null) {
            db.insert(TABLE_NAME, null, contentValues);
        } else {
            db.update(TABLE_NAME, contentValues, _ID + " = ?", new String[]{String.valueOf(devicesServiceEntity.get_id())});
        }
    }


    /**
     * A null or empty userId returns null without a query; otherwise the first row for that user
     * is returned, whatever its esee_id.
     */
    public DevicesServiceEntity queryByUserId(String userId) {
        if (userId == null || userId.isEmpty()) return null;
        Cursor cursor = db.query(TABLE_NAME, null, USER_ID + " = ?", new String[]{userId}, null, null, null);
        return getServiceEntity(cursor);
    }

    public DevicesServiceEntity queryByEseeId(String userId, String eseeId) {
        if (userId == null || userId.isEmpty()) return null;

        // For example, queryByEseeId("u1", null) returns the first row of u1 even if its esee_id
        // is set, and put with a null esee id then updates that row.
        if (eseeId == null) return queryByUserId(userId);

        Cursor cursor = db.query(TABLE_NAME, null, USER_ID + " = ? and " + ESEE_ID + " = ? ", new String[]{userId, eseeId}, null, null, null);
        return getServiceEntity(cursor);
    }

    public DevicesServiceEntity queryById(Long _id) {
        // SQLite AUTOINCREMENT ids start at 1, so null and 0 are answered with null without
        // touching the database.
        if (_id == null || _id == 0) return null;
        Cursor cursor = db.query(TABLE_NAME, null, _ID + " = ?", new String[]{String.valueOf(_id)}, null, null, null);
        return getServiceEntity(cursor);
    }

    private DevicesServiceEntity getServiceEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        DevicesServiceEntity cloudEntity = new DevicesServiceEntity();
        cloudEntity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
        cloudEntity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        cloudEntity.setEseeId(cursor.getString(cursor.getColumnIndex(ESEE_ID)));
        cloudEntity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
        cloudEntity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
        cursor.close();
        return cloudEntity;
    }
}
