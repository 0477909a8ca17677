/*
 * Places cache files in a per-type folder under the app cache directory, with file names hashed
 * from lookup keys. Writes run through a Cache implementation on a shared thread pool. Each write
 * is tracked by its path in sRunning, so the same path is never written twice at once. On success,
 * an expiry time can be stored in SharedPreferences under that path. init should run first,
 * because it sets the context used for the cache root and the preferences, and it starts the
 * background removal of files whose stored expiry has passed. Without init, files fall back to the
 * temp directory and no expiry is recorded.
 */
package com.dalvafen.http.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地文件缓存管理：按类型和关键字生成缓存文件，在后台写入缓存，
 * 记录有时效的缓存并在启动时清理过期的缓存文件
 */
public class LocalCacheManager {

    private static final String TAG = "LocalCacheManager";
    private static final String SP_NAME = "local_cache_manager";
    private static final String CACHE_DIR = "local_cache";

    private static Context sContext;
    /**
     * Holds the paths with a write in progress. It is shared by every instance and synchronized
     * because pool threads remove entries while callers add them.
     */
    private static final Set<String> sRunning = Collections.synchronizedSet(new HashSet<String>());
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private final Cache mCache;
    private final long mMaxDuration;
    private final String mClearFlag;

    private LocalCacheManager(Builder builder) {
        mCache = builder.mCache;
        mMaxDuration = builder.mMaxDuration;
        mClearFlag = builder.mClearFlag;
    }

    /**
     * 初始化，并在后台删除已过期的缓存文件
     */
    public static void init(Context context) {
        // The application context is kept, when present, so a short-lived context is not held by
        // this static field.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                clearExpired();
            }
        });
    }

    /**
     * 获取缓存文件：{缓存目录}/{type}/{关键字摘要}[.suffix]，同样的关键字得到同一个文件
     */
    public static File getCacheFile(String suffix, int type, String... keys) {
        // Each key is followed by '|'. For example, keys "cam1" and "ch2" give "cam1|ch2|", and
        // its MD5 hex string names the file. With suffix "jpg" and type 3, the result is
        // local_cache/3/<hash>.jpg, and the same keys always give the same file.
        StringBuilder builder = new StringBuilder();
        if (keys != null) {
            for (String key : keys) {
                builder.append(key).append('|');
            }
        }
        String name = digest(builder.toString());
        if (!TextUtils.isEmpty(suffix)) {
            name = name + "." + suffix;
        }
        File dir = new File(getCacheRoot(), String.valueOf(type));
        // The type folder is created here, so callers normally receive a file whose parent folder
        // already exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * 给定路径的缓存是否正在写入
     */
    public static boolean isRunning(String path) {
        return sRunning.contains(path);
    }

    /**
     * 在后台把数据源写入缓存
     *
     * @param path 缓存文件路径（用于记录写入状态与时效）
     * @param type 缓存类型
     */
    public void put(final Source source, final String path, final int type) {
        if (mCache == null || source == null || TextUtils.isEmpty(path)) {
            return;
        }
        // add returns false when the path is already in the set, so a second put for a path being
        // written is skipped without any callback to its source.
        if (!sRunning.add(path)) {
            Log.d(TAG, "put: already running " + path);
            return;
        }
        if (mClearFlag != null && sContext != null) {
            getPreferences().edit().remove(mClearFlag).apply();
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    result = mCache.put(source);
                } catch (RuntimeException e) {
                    Log.w(TAG, "put: type " + type + " failed", e);
                    // A runtime exception from the Cache reaches the source as error code -1.
                    result = -1;
                } finally {
                    // Removed in finally, before onDone or onFail runs, so isRunning is already
                    // false inside the callbacks and a failed write can be retried at once.
                    sRunning.remove(path);
                }
                if (result == 0) {
                    // The expiry is now plus mMaxDuration. For example, 3600000 means the file is
                    // deleted at the first init more than an hour later. A duration of 0 stores
                    // nothing, so the file is kept.
                    if (mMaxDuration > 0 && sContext != null) {
                        getPreferences().edit().putLong(path, System.currentTimeMillis() + mMaxDuration).apply();
                    }
                    // Both callbacks run on the pool thread, not on the caller's thread.
                    source.onDone();
                } else {
                    source.onFail(result);
                }
            }
        });
    }

    private static File getCacheRoot() {
        File base = null;
        if (sContext != null) {
            base = sContext.getExternalCacheDir();
            if (base == null) {
                base = sContext.getCacheDir();
            }
        }
        // Used when init was never called or no cache directory was returned, so files go under
        // the JVM temp directory.
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, CACHE_DIR);
    }

    private static SharedPreferences getPreferences() {
        // Needs sContext: put checks it first, and clearExpired runs only from init after sContext
        // has been set.
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void clearExpired() {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            // Only Long values are expiry records, and each key is the cache file path that put
            // stored.
            if (entry.getValue() instanceof Long && (Long) entry.getValue() < now) {
                File file = new File(entry.getKey());
                // The record is dropped if the file is already gone or was deleted; a failed
                // delete keeps the record for the next init.
                if (!file.exists() || file.delete()) {
                    editor.remove(entry.getKey());
                }
            }
        }
        editor.apply();
    }

    private static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the name falls back to the decimal hashCode of the joined
            // keys.
            return String.valueOf(text.hashCode());
        }
    }

    public static class Builder {
        /**
         * Unset fields stay null or 0: without a Cache, put does nothing, and a duration of 0
         * stores no expiry.
         */
        private Cache mCache;
        private long mMaxDuration;
        private String mClearFlag;

        /**
         * 缓存的有效时长（毫秒），过期后在下次启动时删除；0 为长期有效
         */
        public Builder setMaxDuration(long maxDuration) {
            mMaxDuration = maxDuration;
            return this;
        }

        public Builder setCache(Cache cache) {
            mCache = cache;
            return this;
        }

        /**
         * 写入前清除给定路径的时效记录（重新下载的文件在写入完成前不会被当作过期缓存删除）
         */
        public Builder clearFlag(String path) {
            mClearFlag = path;
            return this;
        }

        public LocalCacheManager build() {
            return new LocalCacheManager(this);
        }
    }
}
