/*
 * Caches one JSON string per combination of user id, company id and area in the app_services_info
 * SQLite table, stamping every write with the current time in milliseconds. A single shared
 * instance keeps the writable database taken from HelpCenterSQLiteOpenHelper. put first calls
 * query with the entity's three key values, then either updates the matching row by its _id or
 * inserts a new one, so repeated puts for one key rewrite the same row. query hands its cursor to
 * getEntity, which turns the first row into an entity and closes the cursor.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.AppServicesInfoDataEntity;

public class AppServicesInfoDataDao {
    private static final String _ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String UPDATE_TIME = "update_time";
    private static final String JSON = "json";
    private static final String AREA = "area";
    private static final String TABLE_NAME = "app_services_info";

    /**
     * Public so the table can be created where the database is opened; only user_id is NOT NULL,
     * and _id is filled in by SQLite on insert.
     */
    public static final String SQL_CREATE_TABLE_APP_SERVICES_INFO = "CREATE TABLE "
        + TABLE_NAME + " (" + _ID + " integer PRIMARY KEY AUTOINCREMENT, "
        + USER_ID + " text NOT NULL, "
        + COMPANY_ID + " text,"
        + AREA + " text,"
        + JSON + " text, "
        + UPDATE_TIME + " integer);";


    private SQLiteDatabase db;
    private static AppServicesInfoDataDao instance;

    private AppServicesInfoDataDao(Context context) {
        this.db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The first caller's context builds the instance; later calls return that same object and
     * ignore their context.
     */
    public static AppServicesInfoDataDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppServicesInfoDataDao.class) {
                if (instance == null) {
                    instance = new AppServicesInfoDataDao(context);
                }
            }
        }
        return instance;
    }

    public void put(AppServicesInfoDataEntity entity) {
        // The lookup must run before the write because its _id picks the row to update: an
        // existing row with _id 7 for the same user, company and area is updated where _id = 7,
        // instead of a second row being inserted.
        AppServicesInfoDataEntity temp = query(entity.getUserId(),entity.getCompanyId(),entity.getArea());
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, entity.getUserId());
        cv.put(COMPANY_ID, entity.getCompanyId());
        cv.put(JSON, entity.getJson());
        cv.put(AREA, entity.getArea());
        // The entity's own updateTime is never written; every put stores the time of the call.
        cv.put(UPDATE_TIME, System.currentTimeMillis());
        if (temp == null) {
            db.insert(TABLE_NAME, null, cv);
        } else {
            db.update(TABLE_NAME, cv, _ID + " = ?", new String[]{String.valueOf(temp.get_id())});
        }
    }

    public AppServicesInfoDataEntity query(String userId,String companyId,String area) {
        String args = USER_ID + " = ? and " + COMPANY_ID + " = ? and " + AREA + " = ?";
        Cursor cursor = db.query(TABLE_NAME, null, args, new String[] {userId, companyId,area}, null, null, null, null);

        return getEntity(cursor);
    }

    /**
     * Returns null for a null cursor or one without rows, otherwise reads only the first row; the
     * cursor is closed on every non-null path.
     */
    private AppServicesInfoDataEntity getEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        AppServicesInfoDataEntity cloudEntity = new AppServicesInfoDataEntity();
        cloudEntity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        cloudEntity.setCompanyId(cursor.getString(cursor.getColumnIndex(COMPANY_ID)));
        cloudEntity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
        cloudEntity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
        cloudEntity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
        cloudEntity.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
        cursor.close();
        return cloudEntity;
    }
}
