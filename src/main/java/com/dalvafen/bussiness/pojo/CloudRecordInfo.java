/*
 * Extends a recording segment with cloud storage data: a playlist path, cloud type and token
 * prefix, plus a lazily fetched thumbnail, a signed URL cached for five minutes, and a date taken
 * from the path. Fetching the thumbnail and signing both go through the bound CloudOperator, so
 * bindOperator must be called first; without it, getThumbnail only returns the stored value and
 * getUrl never answers. Calls to getUrl made while one signing is running are queued, and the
 * single response answers them all. Start and end times prefer the local timestamp strings,
 * shifted by the default time zone offsets, over the base interval.
 */
package com.dalvafen.bussiness.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.cloud.CloudOperator;
import com.bravora.commonutils.utils.Interval;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudRecordInfo extends RecordInfo implements CloudEventProperty {

    /**
     * Lifetime of a signed URL in seconds; getUrl multiplies it by 1000 to compare it with
     * millisecond timestamps.
     */
    public static final int SIGNED_EXPIRED_TIME_IN_SEC = 5 * 60;

    private CloudOperator mCloudOperator;

    @Expose
    private String mM3U8Path;
    @Expose
    private int mCloudType;
    @Expose
    private int mTokenPrefix;

    private String mThumbnail;
    private String mSignedContent;
    private long mSignedTime;

    @Expose
    private String mDate;

    /**
     * Guard flags that block a second thumbnail or signing request while one is in flight; each is
     * cleared in its own callback.
     */
    private boolean mIsGettingThumb;
    private boolean mIsSigning;
    private List<BusCallback> mPendingCallbacks;

    private final SimpleDateFormat mDateFormat;

    public CloudRecordInfo(String m3U8Path, Interval timeInterval, int type, int cloudType) {
        super(timeInterval, type);
        mM3U8Path = m3U8Path;
        mCloudType = cloudType;

        // One formatter per instance, shared by getStartTime and getEndTime.
        mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    /**
     * 绑定云录像操作器
     * @param cloudOperator
     */
    public void bindOperator(CloudOperator cloudOperator) {
        mCloudOperator = cloudOperator;
    }

    public void setTokenPrefix(int tokenPrefix) {
        mTokenPrefix = tokenPrefix;
    }

    @Override
    public int getTokenPrefix() {
        return mTokenPrefix;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    @Override
    public String getThumbnail() {
        // A request starts only when none is running, and the current value, possibly null, is
        // returned at once; the fetched thumbnail shows up on a later call.
        if (mThumbnail == null && mCloudOperator != null && !mIsGettingThumb) {
            mIsGettingThumb = true;
            // Derives the thumbnail path from the playlist path, e.g. a/m3u8/x.m3u8 becomes
            // a/pic/x.jpg.
            String picPath = mM3U8Path.replace("/m3u8/", "/pic/")
                    .replace(".m3u8", ".jpg");
            mCloudOperator.getThumbnail(mCloudType, mTokenPrefix, picPath, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String content, IOException error) {
                    // The content is stored even when the callback reports an error, so a null
                    // result lets a later call try again.
                    mIsGettingThumb = false;
                    mThumbnail = content;
                }
            });
        }
        return mThumbnail;
    }

    @Override
    public String getPath() {
        return mM3U8Path;
    }

    @Override
    public int getCloudType() {
        return mCloudType;
    }

    @Override
    public void getUrl(BusCallback callback) {
        if (mSignedContent != null) {
            // Reuses the cached signature while it is under 300 seconds old; otherwise it is
            // dropped and a new one is requested.
            if (System.currentTimeMillis() - mSignedTime < SIGNED_EXPIRED_TIME_IN_SEC * 1000) {
                if (callback != null) {
                    callback.onDataAvailable(0, mSignedContent, null);
                }
                return;
            } else {
                mSignedContent = null;
            }
        }
        if (mCloudOperator != null) {
            if (mPendingCallbacks == null) {
                mPendingCallbacks = new ArrayList<>();
            }
            // A null callback still starts signing, which fills the cache for later calls.
            if (callback != null) {
                mPendingCallbacks.add(callback);
            }
            // Another caller already started signing, so this callback just waits in the queue.
            if (mIsSigning) {
                return;
            }
            mIsSigning = true;
            mCloudOperator.signContent(mCloudType, mTokenPrefix, mM3U8Path, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String content, IOException error) {
                    // Content and time are stored even on failure; a null content fails the null
                    // check above, so the next call signs again.
                    mSignedTime = System.currentTimeMillis();
                    mSignedContent = content;
                    mIsSigning = false;
                    // The queue is copied and cleared before callbacks run, so a callback that
                    // calls getUrl again does not change the list being iterated.
                    List<BusCallback> callbacks = new ArrayList<>(mPendingCallbacks);
                    mPendingCallbacks.clear();
                    for (BusCallback pending : callbacks) {
                        pending.onDataAvailable(code, content, error);
                    }
                }
            });
        }
    }

    @Override
    public String getDate() {
        if (mDate == null) {
            // Takes index 4 of the slash-split path, e.g. /a/b/c/d/x.m3u8 splits into "", a, b, c,
            // d, … and yields d.
            mDate = mM3U8Path.split("/")[4];
        }
        return mDate;
    }

    @Override
    public CloudRecordInfo cloneSelf() {
        // The base clone supplies the type and a copy of the time points; interval, token prefix
        // and operator come from this object, while the thumbnail, signed URL and local time
        // strings are not carried over.
        RecordInfo recordInfo = super.cloneSelf();
        List<Integer> timePoints = recordInfo.getTimePoints();
        CloudRecordInfo cloudRecordInfo = new CloudRecordInfo(mM3U8Path, getTimeInterval(),
                recordInfo.getType(), mCloudType);
        cloudRecordInfo.setTokenPrefix(mTokenPrefix);
        cloudRecordInfo.bindOperator(mCloudOperator);
        if (timePoints != null && !timePoints.isEmpty()) {
            for (int i = 0; i < timePoints.size(); i++) {
                // Inserting each point at its own index rebuilds the list in order; addTimePoint
                // drops any point not strictly inside the interval.
                cloudRecordInfo.addTimePoint(i, timePoints.get(i));
            }
        }
        return cloudRecordInfo;
    }

    @Override
    public int getStartTime() {
        // Parses a yyyyMMddHHmmss string in the default zone, then adds the raw and DST offsets,
        // so the seconds read as local wall time counted as if it were UTC; e.g. in UTC+8 without
        // DST, 28800 seconds are added. An empty string or a parse failure falls back to the base
        // start.
        String startTime = getLocalStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            try {
                Date date = mDateFormat.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dstOffset = calendar.get(Calendar.DST_OFFSET);
                long msec = date.getTime()
                        + TimeZone.getDefault().getRawOffset() + dstOffset;
                return (int) (msec / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return super.getStartTime();
    }

    @Override
    public int getEndTime() {
        // Same conversion as getStartTime, applied to the end string.
        String endTime = getLocalEndTime();
        if (!TextUtils.isEmpty(endTime)) {
            try {
                Date date = mDateFormat.parse(endTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dstOffset = calendar.get(Calendar.DST_OFFSET);
                long msec = date.getTime()
                        + TimeZone.getDefault().getRawOffset() + dstOffset;
                return (int) (msec / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return super.getEndTime();
    }

}
