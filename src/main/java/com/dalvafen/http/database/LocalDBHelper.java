/*
 * Process-wide SQLite store behind one lazily created instance. It holds pending log rows, PTZ
 * presets, cached cloud-video and server-list JSON, global device fields, thumbnails, fisheye
 * parameters, pin-to-top priorities and guest-mode devices. Every data method is synchronized on
 * that instance, so calls from different threads never interleave. Writes follow three patterns:
 * delete then insert, update then insert when nothing matched, or insert with CONFLICT_REPLACE on
 * the table's primary key. Reads turn rows into Gson JSON strings or plain lists, and single-row
 * reads return null when nothing matches.
 */
package com.dalvafen.http.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.dalvafen.http.pojo.message.OSSLogInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络库的本地数据库：待补传的统计日志、PTZ预置点、云录像缓存、设备全局信息、
 * 缩略图、鱼眼参数、置顶权重、本地（游客模式）设备与服务器列表的缓存
 */
public class LocalDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "juan_http.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing tables as they
     * are. onCreate runs only when the database file does not yet exist.
     */
    private static final int DB_VERSION = 1;

    private static final String T_LOG = "log";
    private static final String T_PRESET = "preset";
    private static final String T_CLOUD_VIDEO = "cloud_video";
    private static final String T_GLOBAL_DEVICE = "global_device";
    private static final String T_THUMB = "thumb";
    private static final String T_FISH_PARAM = "fish_param";
    private static final String T_SETTING_TOP = "setting_top";
    private static final String T_LOCAL_DEVICE = "local_device";
    private static final String T_LIST_CACHE = "list_cache";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built helper to other
     * threads.
     */
    private static volatile LocalDBHelper sHelper;

    private final Gson mGson = new Gson();

    /**
     * Needs ModuleHttp to hold a context before the first call. Later calls return the same
     * instance without taking the lock.
     */
    public static LocalDBHelper getInstance() {
        if (sHelper == null) {
            synchronized (LocalDBHelper.class) {
                if (sHelper == null) {
                    sHelper = new LocalDBHelper(ModuleHttp.getContext());
                }
            }
        }
        return sHelper;
    }

    private LocalDBHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily. The tables are therefore created on the first
        // getWritableDatabase or getReadableDatabase call, not here.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids give log rows, and local_device rows below, an increasing order that
        // readLogs and readLocalDevices sort by.
        db.execSQL("CREATE TABLE " + T_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag INTEGER, topic TEXT,"
                + " module TEXT, content TEXT, timestamp INTEGER)");
        // The preset table has no unique constraint on key and position; savePreset keeps that
        // pair unique by deleting before inserting.
        db.execSQL("CREATE TABLE " + T_PRESET + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, devicePresetKey TEXT,"
                + " presetPosition INTEGER, presetValue INTEGER, presetName TEXT)");
        db.execSQL("CREATE TABLE " + T_CLOUD_VIDEO + " (mediaCachePath TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE " + T_GLOBAL_DEVICE + " (connectkey TEXT PRIMARY KEY, serial_id TEXT, devicetype TEXT,"
                + " fwversion TEXT, channelCount INTEGER, pushNode TEXT, connectedFlag INTEGER, pnTimestamp INTEGER)");
        // The thumb key includes panoramaPreload, so one key and channel can hold one normal row
        // and one panorama row.
        db.execSQL("CREATE TABLE " + T_THUMB + " (dev_key TEXT, channel INTEGER, path TEXT, time INTEGER,"
                + " panoramaPreload INTEGER, sourceWidth INTEGER, sourceHeight INTEGER, PRIMARY KEY (dev_key, channel, panoramaPreload))");
        db.execSQL("CREATE TABLE " + T_FISH_PARAM + " (dev_key TEXT, channel INTEGER, centerX REAL, centerY REAL, radius REAL,"
                + " angleX REAL, angleY REAL, angleZ REAL, angleData BLOB, width INTEGER, height INTEGER,"
                + " PRIMARY KEY (dev_key, channel))");
        // One priority per user and device; a missing user is stored as "", as in putSettingTop.
        db.execSQL("CREATE TABLE " + T_SETTING_TOP + " (user TEXT, connectKey TEXT, priority INTEGER,"
                + " PRIMARY KEY (user, connectKey))");
        db.execSQL("CREATE TABLE " + T_LOCAL_DEVICE + " (device_id INTEGER PRIMARY KEY AUTOINCREMENT, eseeid TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + T_LIST_CACHE + " (cache_key TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------  统计日志  ---------------------------

    public synchronized void saveLog(int tag, String topic, String module, String content, int timestamp) {
        // Each call appends a new row, even for identical content. Rows stay until removeLog
        // deletes their tag.
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("topic", topic);
        values.put("module", module);
        values.put("content", content);
        values.put("timestamp", timestamp);
        getWritableDatabase().insert(T_LOG, null, values);
    }

    /**
     * 返回 {@link OSSLogListInfo} 形式的 JSON
     */
    public synchronized String readLogs() {
        List<OSSLogInfo> list = new ArrayList<>();
        // Ordered by _id, so logs come back oldest first; try-with-resources closes the cursor on
        // every path.
        try (Cursor cursor = getReadableDatabase().query(T_LOG, new String[]{"tag", "topic", "module", "content", "timestamp"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                OSSLogInfo info = new OSSLogInfo();
                // Column indexes follow the order of the projection array above.
                info.setTag(cursor.getInt(0));
                info.setTopic(cursor.getString(1));
                info.setModule(cursor.getString(2));
                info.setContent(cursor.getString(3));
                info.setTimestamp(cursor.getInt(4));
                list.add(info);
            }
        }
        OSSLogListInfo listInfo = new OSSLogListInfo();
        listInfo.setList(list);
        // An empty table gives an empty list with count 0, which is still a valid JSON object.
        listInfo.setCount(list.size());
        return mGson.toJson(listInfo);
    }

    public synchronized int removeLog(int tag) {
        // Returns how many rows were removed. For example, three saved logs with tag 5 give 3, and
        // an unknown tag gives 0.
        return getWritableDatabase().delete(T_LOG, "tag = ?", new String[]{String.valueOf(tag)});
    }

    // ---------------------------  PTZ 预置点  ---------------------------

    public synchronized void savePreset(String key, int position, int value, String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps one row per key and position. Saving position 3 as "A" and then as
        // "B" leaves a single row named "B".
        db.delete(T_PRESET, "devicePresetKey = ? AND presetPosition = ?", new String[]{key, String.valueOf(position)});
        ContentValues values = new ContentValues();
        values.put("devicePresetKey", key);
        values.put("presetPosition", position);
        values.put("presetValue", value);
        values.put("presetName", name);
        db.insert(T_PRESET, null, values);
    }

    /**
     * 返回 {@link PresetInfo} 列表的 JSON 数组
     */
    public synchronized String readPresets(String key) {
        List<PresetInfo> list = new ArrayList<>();
        // Sorted by position; a key with no presets gives "[]".
        try (Cursor cursor = getReadableDatabase().query(T_PRESET, new String[]{"_id", "presetPosition", "presetValue", "presetName"},
                "devicePresetKey = ?", new String[]{key}, null, null, "presetPosition")) {
            while (cursor.moveToNext()) {
                list.add(new PresetInfo(cursor.getLong(0), key, cursor.getInt(1), cursor.getInt(2), cursor.getString(3)));
            }
        }
        return mGson.toJson(list);
    }

    public synchronized void deletePreset(String key, int position) {
        getWritableDatabase().delete(T_PRESET, "devicePresetKey = ? AND presetPosition = ?",
                new String[]{key, String.valueOf(position)});
    }

    // ---------------------------  云录像缓存  ---------------------------

    public synchronized void saveCloudVideo(CloudVideoInfo info) {
        // The path is the primary key, so an object without one is ignored without error.
        if (info == null || info.getMediaCachePath() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("mediaCachePath", info.getMediaCachePath());
        values.put("json", mGson.toJson(info));
        // For an existing path, the stored JSON is replaced whole rather than merged field by
        // field.
        getWritableDatabase().insertWithOnConflict(T_CLOUD_VIDEO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 返回 {@link CloudVideoInfo} 的 JSON，不存在时返回 null
     */
    public synchronized String readCloudVideo(String path) {
        try (Cursor cursor = getReadableDatabase().query(T_CLOUD_VIDEO, new String[]{"json"},
                "mediaCachePath = ?", new String[]{path}, null, null, null)) {
            // The path is unique, so at most one row can match.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public synchronized void deleteCloudVideo(String path) {
        // Deleting a path that has no row does nothing.
        getWritableDatabase().delete(T_CLOUD_VIDEO, "mediaCachePath = ?", new String[]{path});
    }

    // ---------------------------  设备全局信息  ---------------------------

    /**
     * 保存设备全局信息，参数为 null 的字段保留原值
     */
    public synchronized void saveGlobalDevice(String connectKey, String serialId, String deviceType, String fwVersion,
                                              int channelCount, String pushNode) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only supplied fields go into values, so the update changes just those columns. A
        // channelCount of 0 or less counts as not supplied.
        if (serialId != null) values.put("serial_id", serialId);
        if (deviceType != null) values.put("devicetype", deviceType);
        if (fwVersion != null) values.put("fwversion", fwVersion);
        if (channelCount > 0) values.put("channelCount", channelCount);
        if (pushNode != null) {
            values.put("pushNode", pushNode);
            // pnTimestamp, in milliseconds, is refreshed only together with pushNode.
            values.put("pnTimestamp", System.currentTimeMillis());
        }
        // When the update matches no row, the same values plus the key are inserted. For example,
        // only deviceType "X" for a new key gives a row with devicetype "X" and the other columns
        // null. With nothing supplied, the update is skipped and an insert of just the key is
        // tried; for an existing key that insert meets the primary key and the row stays as it
        // was.
        if (values.size() == 0 || db.update(T_GLOBAL_DEVICE, values, "connectkey = ?", new String[]{connectKey}) == 0) {
            values.put("connectkey", connectKey);
            db.insert(T_GLOBAL_DEVICE, null, values);
        }
    }

    /**
     * 返回 {@link GlobalDeviceInfo} 列表；connectKey 为 null 时返回全部
     */
    public synchronized List<GlobalDeviceInfo> readGlobalDevices(String connectKey) {
        List<GlobalDeviceInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(T_GLOBAL_DEVICE, new String[]{"connectkey", "serial_id",
                        "devicetype", "fwversion", "channelCount", "pushNode", "connectedFlag", "pnTimestamp"},
                connectKey == null ? null : "connectkey = ?", connectKey == null ? null : new String[]{connectKey},
                null, null, null)) {
            while (cursor.moveToNext()) {
                // connectedFlag becomes true only when stored as 1; the first constructor argument
                // is passed as null.
                list.add(new GlobalDeviceInfo(null, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6) == 1, cursor.getLong(7)));
            }
        }
        return list;
    }

    public synchronized void deleteGlobalDevice(String connectKey) {
        getWritableDatabase().delete(T_GLOBAL_DEVICE, "connectkey = ?", new String[]{connectKey});
    }

    // ---------------------------  缩略图  ---------------------------

    public synchronized void putThumb(ThumbInfo info) {
        ContentValues values = new ContentValues();
        // The row is replaced when key, channel and panoramaPreload all match an existing one.
        values.put("dev_key", info.getKey());
        values.put("channel", info.getChannel());
        values.put("path", info.getPath());
        values.put("time", info.getTime());
        // Stored as 1 or 0 and read back with == 1.
        values.put("panoramaPreload", info.isPanoramaPreload() ? 1 : 0);
        values.put("sourceWidth", info.getSourceWidth());
        values.put("sourceHeight", info.getSourceHeight());
        getWritableDatabase().insertWithOnConflict(T_THUMB, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 返回 {@link ThumbListInfo} 形式的 JSON
     */
    public synchronized String getThumbs(String key, int channel) {
        List<ThumbInfo> list = new ArrayList<>();
        // Rows come back unordered. Given the primary key, this returns at most two rows, one for
        // each panoramaPreload value.
        try (Cursor cursor = getReadableDatabase().query(T_THUMB, new String[]{"path", "time", "panoramaPreload",
                        "sourceWidth", "sourceHeight"},
                "dev_key = ? AND channel = ?", new String[]{key, String.valueOf(channel)}, null, null, null)) {
            while (cursor.moveToNext()) {
                ThumbInfo info = new ThumbInfo();
                // Key and channel are not selected; they are copied from the arguments.
                info.setKey(key);
                info.setChannel(channel);
                info.setPath(cursor.getString(0));
                info.setTime(cursor.getLong(1));
                info.setPanoramaPreload(cursor.getInt(2) == 1);
                info.setSourceWidth(cursor.getInt(3));
                info.setSourceHeight(cursor.getInt(4));
                list.add(info);
            }
        }
        ThumbListInfo listInfo = new ThumbListInfo();
        listInfo.setList(list);
        listInfo.setCount(list.size());
        return mGson.toJson(listInfo);
    }

    // ---------------------------  鱼眼参数  ---------------------------

    public synchronized void putFishParam(String key, int channel, float centerX, float centerY, float radius,
                                          float angleX, float angleY, float angleZ, byte[] angleData, int width, int height) {
        ContentValues values = new ContentValues();
        values.put("dev_key", key);
        values.put("channel", channel);
        values.put("centerX", centerX);
        values.put("centerY", centerY);
        values.put("radius", radius);
        values.put("angleX", angleX);
        values.put("angleY", angleY);
        values.put("angleZ", angleZ);
        values.put("angleData", angleData);
        values.put("width", width);
        values.put("height", height);
        // A second call for the same key and channel replaces every stored parameter, including
        // angleData.
        getWritableDatabase().insertWithOnConflict(T_FISH_PARAM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---------------------------  置顶权重（临时用户）  ---------------------------

    public synchronized void putSettingTop(String user, String key, int priority) {
        ContentValues values = new ContentValues();
        // A null user is stored as "". getSettingTopList and deleteSettingTop map null the same
        // way, so entries saved without a user are found again.
        values.put("user", user == null ? "" : user);
        values.put("connectKey", key);
        values.put("priority", priority);
        getWritableDatabase().insertWithOnConflict(T_SETTING_TOP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 返回 {@link DeviceSettingTopListInfo} 形式的 JSON
     */
    public synchronized String getSettingTopList(String user) {
        List<DeviceSettingTopInfo> list = new ArrayList<>();
        // Ordered by priority, lowest first.
        try (Cursor cursor = getReadableDatabase().query(T_SETTING_TOP, new String[]{"connectKey", "priority"},
                "user = ?", new String[]{user == null ? "" : user}, null, null, "priority")) {
            while (cursor.moveToNext()) {
                DeviceSettingTopInfo info = new DeviceSettingTopInfo();
                info.setConnectKey(cursor.getString(0));
                info.setSettingTopPriority(cursor.getInt(1));
                list.add(info);
            }
        }
        DeviceSettingTopListInfo listInfo = new DeviceSettingTopListInfo();
        listInfo.setSettingTopInfoList(list);
        return mGson.toJson(listInfo);
    }

    public synchronized void deleteSettingTop(String user, String key) {
        getWritableDatabase().delete(T_SETTING_TOP, "user = ? AND connectKey = ?", new String[]{user == null ? "" : user, key});
    }

    // ---------------------------  本地设备（游客模式）  ---------------------------

    /**
     * 保存本地设备，返回设备id
     */
    public synchronized long addLocalDevice(String eseeId, String json) {
        ContentValues values = new ContentValues();
        values.put("eseeid", eseeId);
        values.put("json", json);
        // Returns the new device_id, or -1 when the insert fails. eseeid is not unique, so the
        // same id can be added several times.
        return getWritableDatabase().insert(T_LOCAL_DEVICE, null, values);
    }

    public synchronized boolean updateLocalDevice(long deviceId, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        // Only the JSON changes; false means no row had that device id.
        return getWritableDatabase().update(T_LOCAL_DEVICE, values, "device_id = ?", new String[]{String.valueOf(deviceId)}) > 0;
    }

    public synchronized boolean deleteLocalDevice(long deviceId) {
        // false means no row had that device id.
        return getWritableDatabase().delete(T_LOCAL_DEVICE, "device_id = ?", new String[]{String.valueOf(deviceId)}) > 0;
    }

    /**
     * 本地设备的 JSON（按添加顺序），eseeId 为 null 时返回全部
     */
    public synchronized List<String> readLocalDevices(String eseeId) {
        List<String> list = new ArrayList<>();
        // Ordered by device_id, which is insertion order; a null eseeId returns every device.
        try (Cursor cursor = getReadableDatabase().query(T_LOCAL_DEVICE, new String[]{"json"},
                eseeId == null ? null : "eseeid = ?", eseeId == null ? null : new String[]{eseeId},
                null, null, "device_id")) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    /**
     * 读取一个本地设备的 JSON，不存在时返回 null
     */
    public synchronized String readLocalDevice(long deviceId) {
        try (Cursor cursor = getReadableDatabase().query(T_LOCAL_DEVICE, new String[]{"json"},
                "device_id = ?", new String[]{String.valueOf(deviceId)}, null, null, null)) {
            // Returns null when the id is unknown.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // ---------------------------  服务器列表缓存  ---------------------------

    public synchronized void saveListCache(String cacheKey, String json) {
        ContentValues values = new ContentValues();
        values.put("cache_key", cacheKey);
        values.put("json", json);
        // One row per cache key; saving again overwrites the old JSON.
        getWritableDatabase().insertWithOnConflict(T_LIST_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 读取缓存的服务器结果，没有时返回 null
     */
    public synchronized String readListCache(String cacheKey) {
        try (Cursor cursor = getReadableDatabase().query(T_LIST_CACHE, new String[]{"json"},
                "cache_key = ?", new String[]{cacheKey}, null, null, null)) {
            // Returns null when that key was never saved.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
