/*
 * Opens the help center cache database through one process-wide helper and creates its three
 * tables from the create statements that the DAO classes hold. Any version change drops every
 * table listed here and then runs onCreate again, so all cached rows are lost and must be fetched
 * again.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvafen.modulelist.cache.helpcenter.dao.AppServicesInfoDataDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.DevicesServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.LastServiceDao;

/**
 * 帮助中心缓存数据库: the vendor of each device (service), the vendors' service platforms
 * (app_services_info) and the service a user last used (last_service).
 */
public class HelpCenterSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "help_center.db";
    /**
     * Raising this number makes SQLite run onUpgrade on the next open, which discards every cached
     * row.
     */
    private static final int DB_VERSION = 1;

    /**
     * Must name each table that onCreate makes, because onUpgrade drops only the tables listed
     * here before it creates them again.
     */
    private static final String[] TABLES = {"service", "app_services_info", "last_service"};

    private static volatile HelpCenterSQLiteOpenHelper sHelper;

    private HelpCenterSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static HelpCenterSQLiteOpenHelper getInstance(Context context) {
        if (sHelper == null) {
            synchronized (HelpCenterSQLiteOpenHelper.class) {
                if (sHelper == null) {
                    // Only the application context is kept, so the singleton never holds on to an
                    // activity.
                    sHelper = new HelpCenterSQLiteOpenHelper(context.getApplicationContext());
                }
            }
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DevicesServiceDao.SQL_CREATE_TABLE_SERVICE);
        db.execSQL(AppServicesInfoDataDao.SQL_CREATE_TABLE_APP_SERVICES_INFO);
        db.execSQL(LastServiceDao.SQL_CREATE_TABLE_LAST_SERVICE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables only cache what the server gives, so they are rebuilt.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
