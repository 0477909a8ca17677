/*
 * Maps GlobalDeviceInfo objects to rows of the GLOBAL_DEVICE_INFO table and back for the greenDAO
 * base class, which drives inserts, queries and updates through these hooks. Properties numbers
 * the fields from 0, and createTable lays out the columns in that order. bindValues writes field n
 * into statement parameter n+1, and both readEntity methods read field n from cursor column
 * offset+n, so all four must keep the same order. A null _id is left for SQLite to assign, and
 * updateKeyAfterInsert copies the new id back into the object.
 */
package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GLOBAL_DEVICE_INFO".
*/
public class GlobalDeviceInfoDao extends AbstractDao<GlobalDeviceInfo, Long> {

    public static final String TABLENAME = "GLOBAL_DEVICE_INFO";

    /**
     * Properties of entity GlobalDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; only _id is the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Connectkey = new Property(1, String.class, "connectkey", false, "CONNECTKEY");
        public final static Property Serial_id = new Property(2, String.class, "serial_id", false, "SERIAL_ID");
        public final static Property Devicetype = new Property(3, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Fwversion = new Property(4, String.class, "fwversion", false, "FWVERSION");
        public final static Property ChannelCount = new Property(5, int.class, "channelCount", false, "CHANNEL_COUNT");
        public final static Property PushNode = new Property(6, String.class, "pushNode", false, "PUSH_NODE");
        public final static Property ConnectedFlag = new Property(7, boolean.class, "connectedFlag", false, "CONNECTED_FLAG");
        public final static Property PnTimestamp = new Property(8, long.class, "pnTimestamp", false, "PN_TIMESTAMP");
    }


    public GlobalDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GlobalDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing. CONNECTKEY is UNIQUE, so two rows
        // with the same non-null key cannot both be stored, and the columns backed by primitive
        // fields are NOT NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CONNECTKEY\" TEXT UNIQUE ," + // 1: connectkey
                "\"SERIAL_ID\" TEXT," + // 2: serial_id
                "\"DEVICETYPE\" TEXT," + // 3: devicetype
                "\"FWVERSION\" TEXT," + // 4: fwversion
                "\"CHANNEL_COUNT\" INTEGER NOT NULL ," + // 5: channelCount
                "\"PUSH_NODE\" TEXT," + // 6: pushNode
                "\"CONNECTED_FLAG\" INTEGER NOT NULL ," + // 7: connectedFlag
                "\"PN_TIMESTAMP\" INTEGER NOT NULL );"); // 8: pnTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GlobalDeviceInfo entity) {
        // A null field is skipped rather than bound, so without clearBindings a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so AUTOINCREMENT chooses the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String connectkey = entity.getConnectkey();
        if (connectkey != null) {
            stmt.bindString(2, connectkey);
        }
 
        String serial_id = entity.getSerial_id();
        if (serial_id != null) {
            stmt.bindString(3, serial_id);
        }
 
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(4, devicetype);
        }
 
        String fwversion = entity.getFwversion();
        if (fwversion != null) {
            stmt.bindString(5, fwversion);
        }
        stmt.bindLong(6, entity.getChannelCount());
 
        String pushNode = entity.getPushNode();
        if (pushNode != null) {
            stmt.bindString(7, pushNode);
        }
        // Booleans are stored as 1 or 0; connectedFlag true binds 1 at parameter 8.
        stmt.bindLong(8, entity.getConnectedFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getPnTimestamp());
    }

    /**
     * Same binding as the method above but on an Android SQLiteStatement; the two must stay
     * identical so rows come out the same whichever statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GlobalDeviceInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String connectkey = entity.getConnectkey();
        if (connectkey != null) {
            stmt.bindString(2, connectkey);
        }
 
        String serial_id = entity.getSerial_id();
        if (serial_id != null) {
            stmt.bindString(3, serial_id);
        }
 
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(4, devicetype);
        }
 
        String fwversion = entity.getFwversion();
        if (fwversion != null) {
            stmt.bindString(5, fwversion);
        }
        stmt.bindLong(6, entity.getChannelCount());
 
        String pushNode = entity.getPushNode();
        if (pushNode != null) {
            stmt.bindString(7, pushNode);
        }
        stmt.bindLong(8, entity.getConnectedFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getPnTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, later
        // when its columns follow another table's in a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GlobalDeviceInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull and become null, while channelCount,
        // connectedFlag and pnTimestamp are read directly from their NOT NULL columns; any nonzero
        // stored flag reads back as true.
        GlobalDeviceInfo entity = new GlobalDeviceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // connectkey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serial_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devicetype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fwversion
            cursor.getInt(offset + 5), // channelCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushNode
            cursor.getShort(offset + 7) != 0, // connectedFlag
            cursor.getLong(offset + 8) // pnTimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GlobalDeviceInfo entity, int offset) {
        // Overwrites every field of an existing object in place, with the same column order and
        // null handling as the constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConnectkey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSerial_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevicetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFwversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannelCount(cursor.getInt(offset + 5));
        entity.setPushNode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConnectedFlag(cursor.getShort(offset + 7) != 0);
        entity.setPnTimestamp(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GlobalDeviceInfo entity, long rowId) {
        // For the INTEGER PRIMARY KEY column rowId is the new _id; an entity inserted with _id
        // null and given row 7 ends with _id 7.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GlobalDeviceInfo entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GlobalDeviceInfo entity) {
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
