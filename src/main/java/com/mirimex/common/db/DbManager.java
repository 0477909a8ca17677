/*
 * Single process-wide access point to one SQLite database. getInstance creates a DbManager bound
 * to the first context passed in, and open builds a DbOpenHelper from a name, a version and an
 * SQLiteOpenHandle. The insert, update, query and delete methods all forward to that helper. open
 * must succeed, with a non-null handle, a non-empty name and a positive version, before any of
 * them is called, because database stays null until then. Query results are shaped by a
 * CursorHandler the caller supplies.
 */
package com.mirimex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.mirimex.Ut;
import com.mirimex.cb.SQLiteOpenHandle;

public class DbManager {
    private static DbManager instance;
    private DbOpenHelper database = null;
    private Context context = null;
    private String dbName;
    private int version;

    private DbManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public synchronized static DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }

        return instance;
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public long insert(String table, ContentValues values) {
        return database.insert(table, values);
    }

    public <T> SparseArray<T> querySparse(String table, String[] columns, String selection,
                                          String[] selectionArgs,
                                          DbManager.Order order, DbManager.CursorHandler<T> handler) {
        return database.query(table, columns, selection, selectionArgs, order, handler);
    }

    public <T> T queryItem(String table, String selection, String[] selectionArgs,
                           DbManager.CursorHandler<T> handler) {
        return database.queryItem(table, selection, selectionArgs, handler);
    }

    /**
     * Name and version are stored even when validation fails, but the helper is rebuilt only when
     * all three arguments are valid; an invalid call leaves any earlier helper in place.
     */
    public void open(String dbName, int version, SQLiteOpenHandle handle) {
        this.dbName = dbName;
        this.version = version;
        if ((handle != null) && (!Ut.isStringEmpty(dbName)) && (version > 0)) {
            this.database = new DbOpenHelper(context, dbName, version, handle);
        }
    }

    public interface CursorHandler<T> {
        T parse(Cursor cursor);
    }

    public enum Order {
        /**
         * Each constant holds a sort clause over the _id or time column, the two fields DbItem
         * defines for every record.
         */
        ID_ASC("_id asc"), ID_DESC("_id desc"), TIME_ASC("time asc"), TIME_DESC("time desc");
        private String order;

        Order(String order) {
            this.order = order;
        }

        public String order() {
            return order;
        }
    }

    public boolean deleteAll(String tableName) {
        // Passes a null selection and null arguments, meaning no row filter.
        return delete(tableName, null, null);
    }

    public boolean delete(String tableName, String selection, String[] selectionArgs) {
        return database.delete(tableName, selection, selectionArgs);
    }
}
