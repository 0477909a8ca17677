/*
 * Downloads HTTP URLs into local files by chaining HttpFileSource objects through the FileCache
 * write loop. put writes the head source, then takes the next source from the head's queue and
 * writes it. This repeats until the queue is empty or a write fails. Each open stores the target
 * file's current length in the owning cache's mOffset, so a partial file is appended to unless a
 * reload with a 200 response resets it. Sources share the cache, so cancel on any source stops its
 * running write.
 */
package com.dalvafen.http.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * java url实现，存储到本地文件中         这里的FileCache是HttpFileSource，是下载割段
 */
public class HttpFileCache extends BaseCache.FileCache {

    protected HttpFileSource mHeaderSource;

    @Override
    public int put(Source source) {
        int errorCode = 0;
        if (source instanceof HttpFileSource) {
            HttpFileSource fileSource = (HttpFileSource) source;
            // The head is kept only from the first put on this cache; later puts take follow-up
            // sources from that first head's queue.
            if (mHeaderSource == null) {
                mHeaderSource = fileSource;
            }
            while (fileSource != null) {
                errorCode = super.put(fileSource);
                // -3 means the byte count differed from Content-Length. The source is then written
                // again with overwrite true, which reconnects, because close cleared the stream,
                // and truncates the file.
                if (errorCode == -3) {
                    errorCode = super.put(fileSource, true);
                }
                if (errorCode != 0) {
                    Log.d("HttpFileCache", "download fail");
                    break;
                }
                // Follow-ups come from the head, not from the finished source, so a head that
                // overrides nextSource drives the sequence.
                fileSource = (HttpFileSource) mHeaderSource.nextSource();
            }
        }

        return errorCode;
    }

    public interface HttpStatusListener{
        void onDone();
        void onFail(int errorCode);
    }

    public static class HttpFileSource extends BaseCache.ByteSource{

        private Object mLock;
        private HttpFileCache mCache;
        private HttpStatusListener mStatusListener;

        protected File mFile;
        protected String mUrl;
        protected InputStream mInputStream;
        private Source mCurrentSource;
        protected Queue<Source> mSourceQueue;
        protected long mContentLength = 0;
        private final boolean mReload;

        public HttpFileSource(HttpFileCache cache, File file, String url, Map<String, String> headMap, boolean reload) {
            if (reload) {
                FileUtil.createFile(file.getAbsolutePath());
            }else {
                if (!file.exists()) {
                    FileUtil.createFile(file.getAbsolutePath());
                }
            }
            mFile = file;
            mUrl = url;
            mReload = reload;
            mCache = cache;
            mLock = new Object();
            mCurrentSource = this;
            mSourceQueue = new LinkedList<>();
        }

        @Override
        public File open() {
            // A 1500-byte file sets mOffset to 1500 and FileCache appends; an empty file gives 0
            // and truncation.
            mCache.mOffset = (int) mFile.length();
            // Connects only when no stream is open; close nulls the stream so the next open
            // connects again.
            if (mInputStream == null && !TextUtils.isEmpty(mUrl)) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) { // 应答为整个文件：重新下载时从文件开头写入，否则接在文件后面
                        if (mReload) {
                            mCache.mOffset = 0;
                        }
                        mInputStream = conn.getInputStream();
                        // getContentLength is -1 when the header is absent, which makes FileCache
                        // skip its length check.
                        mContentLength = conn.getContentLength();
                    } else {
                        // Any non-200 status leaves mInputStream null, so read returns -1 at once
                        // and put returns -1.
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mFile;
        }

        @Override
        public long length() {
            return mContentLength;
        }

        @Override
        public Integer read(byte[] buffer) {
            try {
                return mInputStream == null ? -1 : mInputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();

            }
            return -1;
        }

        @Override
        public void addSource(Source source) {
            if (mSourceQueue == null) {
                mSourceQueue = new LinkedList<>();
            }
            mSourceQueue.offer(source);
        }

        @Override
        public Source nextSource() {
            if (mSourceQueue != null) {
                // Returns null when the queue is empty; the polled source also becomes the one
                // that cancel targets.
                mCurrentSource = mSourceQueue.poll();
            }
            return mSourceQueue == null ? null : mCurrentSource;
        }

        @Override
        public void onDone() {
            if (mStatusListener != null) {
                mStatusListener.onDone();
            }
        }

        @Override
        public void onFail(int errorCode) {
            if (mStatusListener != null) {
                mStatusListener.onFail(errorCode);
            }
        }

        @Override
        public void cancel() {
            // Stops the cache's running write first, then cancels the current queued source and
            // every waiting one. The queue is emptied so nextSource returns null.
            mCache.cancel();
            if (mCurrentSource != null && mCurrentSource != this) {
                mCurrentSource.cancel();
                mCurrentSource = null;
            }
            if (mSourceQueue != null && mSourceQueue.size() > 0) {
                for (Source source : mSourceQueue) {
                    if (source != null) {
                        source.cancel();
                    }
                }
                mSourceQueue.clear();
            }
        }

        @Override
        public void close() {
            // Nulling the stream under mLock lets a later open reconnect.
            synchronized (mLock) {
                if (mInputStream != null) {
                    try {
                        mInputStream.close();
                        this.mInputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void notifyThread() {
            synchronized (mLock) {
                mLock.notifyAll();
            }
        }

        public File getFile() {
            return mFile;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setStatusListener(HttpStatusListener listener) {
            mStatusListener=listener;
        }
    }
}
