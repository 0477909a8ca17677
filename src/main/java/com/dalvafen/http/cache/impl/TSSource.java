/*
 * Downloads the media segments listed in a playlist text into one file. The constructor extracts
 * every URL and sums the #EXTINF durations. If both are found, the first URL becomes this source's
 * own download and the rest are queued as appending HttpFileSources on the same ".downloading"
 * file. HttpFileCache.put drives the chain through nextSource, which copies the finished file to
 * its name without the suffix once the queue is empty.
 */
package com.dalvafen.http.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TSSource extends HttpFileCache.HttpFileSource {

    protected float mTargetDuration = 0;
    protected List<String> mUrlList = new ArrayList<>();
    protected TSSourceEventListener mEventListener;

    private float mFirstTsDuration = 0;

    public TSSource(HttpFileCache cache, File file, String desc) {
        // An empty URL keeps open from connecting until a segment URL is assigned; reload true
        // lets the first 200 response truncate the file.
        super(cache, file, "", null, true);
        FileUtil.deleteFile(file.getAbsolutePath());
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        matchUrl(desc);
        Log.d("CLOUDCACHE", "ts url list:" + mUrlList.size());
        if (mUrlList.size() > 0 && parseDuration(desc)) {
            mUrl = mUrlList.get(0);
            mFile = new File(mFile.getAbsolutePath() + ".downloading");
            FileUtil.createFile(mFile.getAbsolutePath());

            for (int i = 1; i < mUrlList.size(); i++) {
                String url = mUrlList.get(i);
                // With reload false, open sets mOffset to the file's length, so each segment
                // appends after the previous ones.
                HttpFileCache.HttpFileSource source = new HttpFileCache.HttpFileSource(cache, mFile, url, null,false);
                addSource(source);
            }
        }
    }

    @Override
    public Source nextSource() {
        Source source = super.nextSource();
        if (source == null) {
            // 全部下载完成后，去掉.downloading后缀保存一份
            String desPath = mFile.getAbsolutePath().replace(".downloading", "");
            FileUtil.copyFile(mFile.getAbsolutePath(), desPath, true);
        }
        return source;
    }

    private List matchUrl(String url) {
        String match = "[a-zA-z]+://[^\\s]*";
        Pattern r = Pattern.compile(match);
        Matcher m = r.matcher(url);
        mUrlList = new ArrayList<String>();
        while (m.find()) {
            mUrlList.add(m.group());
        }
        return mUrlList;
    }

    public boolean parseDuration(String desc) {
        String target = "#EXTINF:([0-9]\\d*\\.[0-9]\\d*|[0-9]\\d*)";
        Pattern r = Pattern.compile(target);
        Matcher m = r.matcher(desc);
        while (m.find()) {
            try {
                // For example, "#EXTINF:10.0" then "#EXTINF:4.5" give a total of 14.5 and a first
                // duration of 10.0; zero durations are never taken as the first.
                float duration = Float.parseFloat(m.group().replace("#EXTINF:",""));
                if (mFirstTsDuration <= 0) {
                    mFirstTsDuration = duration;
                }
                mTargetDuration += duration;
            }catch (NumberFormatException e){
            }
        }

        return mTargetDuration > 0 && mFirstTsDuration > 0;
    }

    public void setEventListener(TSSourceEventListener listener) {
        this.mEventListener = listener;
    }

    public interface TSSourceEventListener{
        void onNextSource(HttpFileCache.HttpFileSource source);
        void onFail(int errorCode);
        void onDone();
    }

    public float getTargetDuration() {
        return mTargetDuration;
    }
}
