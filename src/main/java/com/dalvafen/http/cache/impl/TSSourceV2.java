/*
 * Playlist download that can start at a given segment index and gives each later segment its own
 * cache file. Those files are merged into the head's file as the chain advances. It reports open
 * failures, finished segments and the end of the chain to a TSSourceEventListener, which must be
 * set before open or onFail is called.
 */
package com.dalvafen.http.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;

public class TSSourceV2 extends TSSource {

    /**
     * This is separate from HttpFileSource's private mCurrentSource, which cancel uses; this field
     * tracks the segment that has just finished.
     */
    private HttpFileCache.HttpFileSource mCurrentSource;

    public TSSourceV2(HttpFileCache cache, File file, String desc, int startArrayIndex) {
        super(cache, file, desc);
        mSourceQueue.clear();
        mTargetDuration = 0;
        mUrl = "";
        // Durations are summed again after the reset. For example, index 2 with five URLs makes
        // URL 2 the head and queues URLs 3 and 4. An index past the last URL leaves mUrl empty, so
        // open reports onFail(0).
        if (mUrlList.size() > 0 && parseDuration(desc)) {
            for (int i = startArrayIndex; i < mUrlList.size(); i++) {
                String url = mUrlList.get(i);
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = url;
                }else {
                    File cacheFile = LocalCacheManager.getCacheFile("ts.downloading", 12, url);
                    HttpFileCache.HttpFileSource source = new HttpFileCache.HttpFileSource(cache, cacheFile, url, null,true);
                    addSource(source);
                }
            }
        }

        mCurrentSource = this;
    }

    @Override
    public File open() {
        super.open();

        if (mInputStream == null) {   // 打开失败时通知监听者
            mEventListener.onFail(0);
        }
        return mFile;
    }

    @Override
    public void onFail(int errorCode) {
        super.onFail(errorCode);
        mEventListener.onFail(errorCode);
    }

    @Override
    public Source nextSource() {
        if (mCurrentSource instanceof HttpFileCache.HttpFileSource) {
            if (mCurrentSource == this) {
                /* 将下载完成的.downloading文件名和路径改为正式文件   start */
                String desPath = mFile.getAbsolutePath().replace(".downloading", "");
                FileUtil.copyFile(mFile.getAbsolutePath(), desPath, true);
                // mFile now names the copy without the suffix, so later segments merge into it.
                mFile = new File(desPath);
                /* 将下载完成的.downloading文件名和路径改为正式文件   end */
            }else {
                if (mCurrentSource.mFile.exists() && mCurrentSource.mFile.length() > 0) {
                    FileUtil.mergeFile(mFile, mCurrentSource.mFile);  // 将每个分割成有效的ts片段放到mFile中组成一个ts流文件
                } else {
                    Log.d("TSSourceV2", "file size: " + mCurrentSource.mFile.length());
                }
            }
        }

        if (mEventListener != null) {
            mEventListener.onNextSource(mCurrentSource);
        }

        if (mSourceQueue != null) {
            mCurrentSource = (HttpFileCache.HttpFileSource) mSourceQueue.poll();
        }

        if (mCurrentSource == null && mEventListener != null) {
            mEventListener.onDone();
        }

        // Returns null after onDone once the queue is empty, which ends HttpFileCache.put's loop.
        return mCurrentSource;
    }
}
