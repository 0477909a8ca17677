/*
 * Lists and reaches a camera's cloud recordings through short-lived per-channel STS tokens fetched
 * with OpenAPIManager. Each operation checks the cached token list with isTokenExpired and either
 * refreshes it through getStsToken or reuses it. It then hands each token to a CloudServiceAdapter
 * picked by the token's type. Tokens are tried in order, each request starting only from the
 * previous adapter's callback. EventSearchSession fetches one UTC day, keeps a local JSON cache
 * for past days, and gets records through its own onRecordAvailable, closing and reporting 1 for
 * an empty result or 0 otherwise.
 */
package com.bravora.modulemain.cloud;

import android.util.SparseArray;

import com.app.jagles.helper.voice.ThreadPool;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.cloud.CloudOperator;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.event.base.BaseSearchSession;
import com.dalvafen.bussiness.device.event.base.CommonEvent;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.CloudRecordInfo;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.impl.StringCache;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfoList;
import com.dalvafen.http.pojo.cloud.StsTokenInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.adapter.cloud.AWSCloudAdapter;
import com.bravora.modulemain.adapter.cloud.AliYunCloudAdapter;
import com.bravora.modulemain.adapter.cloud.CloudServiceAdapter;
import com.bravora.modulemain.adapter.cloud.HuaweiYunCloudAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Cached tokens and the in-flight flag belong to each instance, while the adapter table, the UTC
 * formatter and the day boundary are static and shared by all instances.
 */
public class JACloudEvent extends CommonEvent implements CloudOperator {
    private static final String TAG = "JACloudProc";

    /**
     * Formats epoch milliseconds as a yyyyMMdd UTC day key, used both as the adapters' query and
     * in cache file paths.
     */
    private static SimpleDateFormat sSdfUTCFormat;
    /**
     * UTC midnight, in seconds, of the day the first instance was built; it is set only while
     * still zero, so later instances reuse the same value. Days before it count as finished and
     * may be cached.
     */
    private static int sTodayZeroTimeInSec;
    /**
     * One adapter per token type, created on first use by getCloudAdapter.
     */
    private static SparseArray<CloudServiceAdapter> sAdapterArray;

    /**
     * Token list from the last successful refresh; null until one succeeds, and left as is when a
     * later refresh fails.
     */
    private List<StsChannelInfo> mCacheTokens;
    /**
     * Wall-clock time of the last successful refresh, which gives isTokenExpired its five-minute
     * grace period.
     */
    private long mTokenCacheTimestamp;

    /**
     * Last path part of the per-day cache file; reads and writes pass the same arguments so they
     * resolve to one file.
     */
    private final String CLOUD_VIDEO_LIST = "cloud_video_list";

    /**
     * Set while a token request is in flight; getStsToken drops any call made meanwhile and never
     * calls that call's listener.
     */
    private boolean mIsGettingToken;

    public JACloudEvent() {
        super();
        // Fills the static day boundary and formatter before any session can reach searchRecord.
        initTodayTime();
    }

    @Override
    public SearchSession newSession() {
        // The record list is created once and reused; each call replaces mSession with a new
        // session bound to this event.
        if (mRecordList == null) {
            mRecordList = new ArrayList<>();
        }
        mSession = new EventSearchSession(this);
        return mSession;
    }

    @Override
    public void loadRecordSchedule(final SearchSessionCallback callback) {
        // Once a full pass over the tokens has completed, later calls report 0 at once without
        // querying again.
        if (mIsRecordScheduleLoaded) {
            if (callback != null) {
                callback.onSearchResult(mCamera, 0);
            }
            return;
        }
        // Collects only through the six-argument overload, appending each segment to
        // mRecordScheduleList with type 0; finish notifications and the record-style overload are
        // ignored, since completion is reported by requestRecordScheduleViaTokens.
        final RecordEventDispatchEntry entry = new RecordEventDispatchEntry() {

            @Override
            public boolean onRecordAvailable(int startTimeInSec, int endTimeInSec, String startTime,
                                             String endTime, int type, String recordKey, int channel,
                                             int tokenPrefix, boolean isNotifyFinish) {
                return false;
            }

            @Override
            public boolean onRecordAvailable(int startTimeInSec, int endTimeInSec,
                                             int tokenPrefix, int timezone,
                                             int type, boolean isNotifyFinish) {
                if (isNotifyFinish) {
                    return false;
                }
                if (mRecordScheduleList == null) {
                    mRecordScheduleList = new ArrayList<>();
                }
                RecordInfo info = new RecordInfo(new Interval(startTimeInSec, endTimeInSec), 0);
                mRecordScheduleList.add(info);
                return false;
            }
        };

        // Expired or missing tokens are refreshed first, and a null list after the refresh reports
        // result 2. Fresh cached tokens are used directly, with the pass started on the thread
        // pool so the callback is not made inside this call.
        if (isTokenExpired()) {
            getStsToken(new

                                JAResultListener<Integer, List<StsChannelInfo>>() {
                                    @Override
                                    public void onResultBack(Integer integer, List<StsChannelInfo> channelInfos, IOException e) {
                                        if (channelInfos != null) {
                                            requestRecordScheduleViaTokens(channelInfos, 0, entry, callback);
                                        } else {
                                            if (callback != null) {
                                                callback.onSearchResult(mCamera, 2);
                                            }
                                        }
                                    }
                                }

            );

        } else {
            ThreadPool.initialize();
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    requestRecordScheduleViaTokens(mCacheTokens, 0, entry, callback);
                }
            });
        }
    }

    /**
     * Queries one token at a time, in list order. The next token starts only after the previous
     * adapter reports back, whatever its result. An empty list reports result 2 straight away,
     * as a missing token list does.
     */
    private void requestRecordScheduleViaTokens(final List<StsChannelInfo> stsTokens, final int searchOrderIndex,
                                                final RecordEventDispatchEntry entry,
                                                final SearchSessionCallback callback) {
        if (stsTokens.isEmpty()) {
            if (callback != null) {
                callback.onSearchResult(mCamera, 2);
            }
            return;
        }
        // searchOrderIndex picks the token; each recursive step adds one, and the last index ends
        // the pass.
        StsChannelInfo stsTokenInfo = stsTokens.get(searchOrderIndex);
        getCloudAdapter(stsTokenInfo.getType()).getSchedule(stsTokenInfo, mCamera.getConnectKey(),
                entry, new CommandResultListener() {

                    @Override
                    public void onCommandResult(String command, int result, int index) {
                        // The adapter's result code is not checked, so a failing token still
                        // advances the pass. Example: with three tokens where the second fails,
                        // the pass still ends with result 0 and mIsRecordScheduleLoaded set.
                        if (searchOrderIndex == stsTokens.size() - 1) {
                            mIsRecordScheduleLoaded = true;
                            if (callback != null) {
                                callback.onSearchResult(mCamera, 0);
                            }
                        } else {
                            requestRecordScheduleViaTokens(stsTokens, searchOrderIndex + 1, entry, callback);
                        }
                    }
                });
    }

    /**
     * Signs content with the first token whose prefix and cloud type both match, moving to later
     * matching tokens when signing fails. Token state is checked as in loadRecordSchedule, and the
     * cached path feeds the same listener with result 0.
     */
    @Override
    public void signContent(final int cloudType, final int tokenPrefix, final String content, final BusCallback callback) {
        final JAResultListener<Integer, List<StsChannelInfo>> listener = new JAResultListener<Integer, List<StsChannelInfo>>() {

            @Override
            public void onResultBack(Integer integer, List<StsChannelInfo> channelInfos, IOException e) {
                if (channelInfos != null) {
                    signViaNextToken(0, channelInfos);
                } else {
                    // Reached when mCacheTokens is still null after a refresh; e is null here
                    // because getStsToken passes no exception on.
                    callback.onDataAvailable(0, null, e);
                }
            }

            private void signViaNextToken(final int currentIndex, final List<StsChannelInfo> stsChannelInfos) {
                // Scans from currentIndex, so a retry skips tokens already tried and tokens that
                // do not match.
                for (int i = currentIndex; i < stsChannelInfos.size(); i++) {
                    StsChannelInfo stsTokenInfo = stsChannelInfos.get(i);
                    if (tokenPrefix == stsTokenInfo.getPrefix() && cloudType == stsTokenInfo.getType()) {
                        int targetIndex = i;
                        getCloudAdapter(cloudType).signUrl(stsTokenInfo, content, 300, new JAResultListener<Integer, String>() {
                            @Override
                            public void onResultBack(Integer integer, String s, IOException e) {
                                // Any result other than 1 retries from the next index, unless this
                                // token sits at the list's last index, in which case the failure
                                // is passed on. Example: with tokens [A match, B other, C match]
                                // and A failing, the scan restarts at 1, skips B and signs with C;
                                // C's result goes to the callback whatever it is.
                                if (integer != 1 && targetIndex != stsChannelInfos.size() - 1) {
                                    signViaNextToken(targetIndex + 1, stsChannelInfos);
                                } else {
                                    callback.onDataAvailable(integer, s, e);
                                }
                            }
                        });
                        // Ends this scan; any retry continues from the signing callback.
                        return;
                    }
                }
                // No remaining matching token: the callback gets 0 with null data and no
                // exception, which also covers an empty list.
                callback.onDataAvailable(0, null, null);
            }
        };

        if (isTokenExpired()) {
            getStsToken(listener);
        } else {
            ThreadPool.initialize();
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onResultBack(0, mCacheTokens, null);
                }
            });
        }
    }

    @Override
    public void getThumbnail(int cloudType, int tokenPrefix, final String thumbnail, final BusCallback callback) {
        // With stale tokens a refresh starts in the background with no listener and the caller
        // gets 0 with null at once, so it has to ask again once tokens are fresh.
        if (isTokenExpired()) {
            getStsToken(null);
            callback.onDataAvailable(0, null, null);
        } else {
            // The loop does not stop at a match, so every token matching prefix and type produces
            // its own callback, and no match produces none.
            for (final StsChannelInfo stsTokenInfo : mCacheTokens) {
                if (tokenPrefix == stsTokenInfo.getPrefix() && cloudType == stsTokenInfo.getType()) {
                    final CloudServiceAdapter adapter = getCloudAdapter(cloudType);
                    // Types 1 and 3, served by AWSCloudAdapter, run the adapter on the thread
                    // pool; other types call the adapter and the callback on the caller's thread.
                    if (cloudType == 1 || cloudType == 3) {
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                String intactThumbnail = adapter.getThumbnail(stsTokenInfo, thumbnail);
                                callback.onDataAvailable(0, intactThumbnail, null);
                            }
                        });
                    } else {
                        String intactThumbnail = adapter.getThumbnail(stsTokenInfo, thumbnail);
                        callback.onDataAvailable(0, intactThumbnail, null);
                    }

                }
            }
        }


    }

    /**
     * A null cache counts as expired, an empty one as valid. Only the first token found past its
     * expiration decides: it counts as expired only if the cache is older than five minutes, and
     * with no expired token the cache is valid. Example: a token that expired 10 seconds ago with
     * a cache fetched 2 minutes ago gives false; fetched 6 minutes ago gives true.
     */
    private boolean isTokenExpired() {
        boolean isExpired = true;
        if (mCacheTokens != null) {
            for (StsChannelInfo tokenInfo : mCacheTokens) {
                // Expiration is in seconds, so it is multiplied by 1000 as a long to compare with
                // milliseconds without int overflow.
                if (tokenInfo.getExpiration() * 1000L < System.currentTimeMillis()) {
                    //过期了
                    if (System.currentTimeMillis() - mTokenCacheTimestamp > 5 * 60 * 1000) {
                        //超过五分钟认为是过期
                        return true;
                    }
                    //五分钟内认为没过期，直接返回false
                    return false;
                }
            }
            isExpired = false;
        }
        return isExpired;
    }

    private void getStsToken(final JAResultListener<Integer, List<StsChannelInfo>> listener) {
        if (mIsGettingToken) {
            return;
        }
        mIsGettingToken = true;
        // The channel goes to the API wrapped in brackets, so channel 0 is sent as "[0]".
        String channel = "[" + mCamera.getChannel() + "]";
        OpenAPIManager.getInstance().getCloudController()
                .getStsToken(VRCamOpenApi.REAL_APP_BUNDLE,
                        UserCache.getInstance().getAccessToken(), mCamera.getConnectKey(), channel, StsTokenInfo.class,
                        new JAResultListener<Integer, StsTokenInfo>() {
                            @Override
                            public void onResultBack(Integer integer, StsTokenInfo stsTokenInfo, IOException e) {
                                // Cleared before reading the response so a failed response does
                                // not block later refreshes.
                                mIsGettingToken = false;
                                try {
                                    // Only the first entry of the response list is read. A null
                                    // response or an empty list throws here and is swallowed,
                                    // leaving mCacheTokens and its timestamp unchanged.
                                    StsChannelInfoList stsChannelInfoList = stsTokenInfo.getList().get(0);
                                    List<StsChannelInfo> channelInfos = stsChannelInfoList.getChannel();
                                    mCacheTokens = channelInfos;
                                    mTokenCacheTimestamp = System.currentTimeMillis();
                                } catch (Exception ec) {
                                }
                                if (listener != null) {
                                    // The listener always gets 1 and the current cache, which
                                    // after a failed refresh is the previous list or null; the
                                    // API's exception is not forwarded.
                                    listener.onResultBack(1, mCacheTokens, null);
                                }
                            }
                        });
    }

    /**
     * Builds the calendar in the default zone and then switches it to GMT, so the hour, minute and
     * second set below are UTC fields. Milliseconds are not cleared, but the division by 1000
     * drops them: at 14:30:15.400 UTC the calendar becomes 00:00:00.400 of the same UTC day and
     * the result is that midnight in whole seconds.
     */
    private static void initTodayTime() {
        if (sTodayZeroTimeInSec == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            sTodayZeroTimeInSec = (int) (calendar.getTimeInMillis() / 1000);

            // Uses GMT like the boundary above, so a day key and the boundary agree on where a day
            // starts.
            sSdfUTCFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            sSdfUTCFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
    }

    /**
     * Type 0 maps to AliYunCloudAdapter, 2 to HuaweiYunCloudAdapter, and 1 and 3 each to their own
     * AWSCloudAdapter instance; any other type stores and returns null. The table is static and
     * created lazily, so all instances share the adapters.
     */
    private CloudServiceAdapter getCloudAdapter(int type) {
        if (sAdapterArray == null) {
            sAdapterArray = new SparseArray<>();
        }
        CloudServiceAdapter adapter = sAdapterArray.get(type);
        if (adapter == null) {
            if (type == 0) {
                adapter = new AliYunCloudAdapter();
            } else if (type == 2) {
                adapter = new HuaweiYunCloudAdapter();
            } else if (type == 1 || type == 3) {
                adapter = new AWSCloudAdapter();
            }
            sAdapterArray.put(type, adapter);
        }
        return adapter;
    }

    /**
     * Searches one UTC day of cloud records and is itself the dispatch entry the adapters report
     * records to. A session closes once, either from the day cache or from the finish
     * notification, and then ignores later callbacks.
     */
    public class EventSearchSession extends BaseSearchSession implements RecordEventDispatchEntry {

        /**
         * Start second passed to from, used as the day to query; it has to be set before the
         * search runs.
         */
        private int searchDayTimeInSec;

        private EventSearchSession(CommonEvent event) {
            super(event);
        }

        @Override
        public SearchSession from(int searchStartInSec) {
            super.from(searchStartInSec);
            searchDayTimeInSec = searchStartInSec;
            return this;
        }

        @Override
        public SearchSession to(int searchEndInSec) {
            // The end is ignored; the day is fixed by from alone.
            return this;
        }

        @Override
        protected int searchRecord(int startInSec, int endInSec, int type, CommandResultListener listener) {
            // The seconds are widened to long before scaling; 1,700,000,000 seconds times 1000
            // would overflow an int, whose maximum is 2,147,483,647.
            String dayQuery = sSdfUTCFormat.format(searchDayTimeInSec * 1000L);
            // Only days before today's UTC midnight can be served from the cache; today's list is
            // always requested, since records may still be added to it.
            if (searchDayTimeInSec < sTodayZeroTimeInSec) {
                //不是今天的
                if (getRecordListFromCache(dayQuery)) {
                    return 0;
                }
            }
            // Also reached when a past day has no usable cache entry.
            getRecordList(dayQuery);
            return 0;
        }

        private boolean getRecordListFromCache(String dayQuery) {
            // Same arguments as in cacheRecordList, so both resolve to the same file for a camera,
            // channel and day.
            File cacheFile = LocalCacheManager.getCacheFile("", 10,
                    mCamera.getConnectKey(), mCamera.getChannel() + "", dayQuery, CLOUD_VIDEO_LIST);
            if (cacheFile.exists()) {
                try (InputStreamReader reader = new InputStreamReader(new FileInputStream(cacheFile))) {
                    List<CloudRecordInfo> recordInfos =
                            JAGson.getInstance().fromJson(reader,
                                    new TypeToken<List<CloudRecordInfo>>() {
                                    }.getType());
                    // A null or empty list returns false so the day is requested from the cloud
                    // instead; an IOException does the same.
                    if (recordInfos != null && !recordInfos.isEmpty()) {
                        for (CloudRecordInfo info : recordInfos) {
                            // Each cached record is bound to this event again before use.
                            info.bindOperator(JACloudEvent.this);
                            int startInSec = info.getStartTime();
                            int endInSec = info.getEndTime();
                            // Every cached record is added to the list, but only those passing
                            // isValidRecord are passed to markIntervalTime.
                            if (isValidRecord(startInSec, endInSec)) {
                                Interval interval = new Interval(startInSec, endInSec);
                                markIntervalTime(interval);
                            }
                        }
                        mRecordList.addAll(recordInfos);
                        calculateTotalDuration();
                        // Closes the session the way the finish notification does, but without
                        // updating mPreviousSearchFinishTimeInMillis.
                        mIsClosed = true;
                        mSession = null;
                        if (mCallback != null) {
                            mCallback.onSearchResult(mCamera, JACloudEvent.this.isEmpty() ? 1 : 0);
                        }
                        return true;
                    }
                } catch (IOException e) {
                }
            }
            return false;
        }

        private void getRecordList(final String dayQuery) {
            // Requests tokens directly instead of checking isTokenExpired, so each search that
            // gets here starts a refresh.
            getStsToken(new JAResultListener<Integer, List<StsChannelInfo>>() {
                @Override
                public void onResultBack(Integer integer, List<StsChannelInfo> channelInfos, IOException e) {
                    // The session may have closed while the token request was pending.
                    if (mIsClosed) {
                        return;
                    }
                    if (channelInfos == null || channelInfos.isEmpty()) {
                        // No tokens: finishes with whatever the list holds, reporting 1 when it is
                        // empty.
                        onRecordAvailable(0, 0, null, null, 0, null, 0, 0, true);
                    } else {
                        getRecordViaTokens(channelInfos, 0, dayQuery);
                    }
                }
            });
        }

        private void getRecordViaTokens(final List<StsChannelInfo> stsTokens, final int index, final String dayQuery) {
            StsChannelInfo stsTokenInfo = stsTokens.get(index);
            // The session itself is passed as the dispatch entry, so records the adapter finds
            // reach onRecordAvailable.
            getCloudAdapter(stsTokenInfo.getType()).getRecords(stsTokenInfo, mCamera.getConnectKey(),
                    dayQuery, this, new CommandResultListener() {
                        @Override
                        public void onCommandResult(String command, int result, int checksum) {
                            // Once closed, later results neither continue the chain nor finish
                            // again.
                            if (mIsClosed) {
                                return;
                            }
                            // After the last token, whatever the result codes, the list is cached
                            // and the finish notification closes the session.
                            if (index == stsTokens.size() - 1) {
                                cacheRecordList(dayQuery);
                                onRecordAvailable(0, 0, null, null, 0, null, 0, 0, true);
                            } else {
                                getRecordViaTokens(stsTokens, index + 1, dayQuery);
                            }
                        }
                    });
        }

        private void cacheRecordList(String dayQuery) {
            // Writes only for past days with at least one record, so today's list and empty days
            // are always requested again.
            if (searchDayTimeInSec < sTodayZeroTimeInSec && !mRecordList.isEmpty()) {
                //不是今天的且有数据
                List<CloudRecordInfo> cloudRecordInfoList = new ArrayList<>(mRecordList.size());
                for (EventProperty eventProperty : mRecordList) {
                    // Each entry is cast to CloudRecordInfo; both paths in this session add only
                    // that type.
                    CloudRecordInfo info = (CloudRecordInfo) eventProperty;
                    cloudRecordInfoList.add(info);
                }
                // Only fields marked with Gson's Expose annotation are written.
                String jsonString = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation().create().toJson(cloudRecordInfoList);
                File cacheFile = LocalCacheManager.getCacheFile("", 10,
                        mCamera.getConnectKey(), mCamera.getChannel() + "", dayQuery, CLOUD_VIDEO_LIST);
                // The entry is kept for at most five days, 5 × 24 × 60 × 60 × 1000 = 432,000,000
                // ms.
                new LocalCacheManager.Builder().setMaxDuration(5 * 24 * 60 * 60 * 1000L)
                        .setCache(new StringCache())
                        .build().put(new StringCache.StringSource(cacheFile, jsonString),
                        cacheFile.getAbsolutePath(), 10);
            }
        }

        @Override
        public boolean onRecordAvailable(int startTimeInSec, int endTimeInSec, String startTime, String endTime,
                                         int type, String recordKey, int channel, int tokenPrefix,
                                         boolean isNotifyFinish) {
            // Returns false once closed, so late records are neither stored nor reported.
            if (mIsClosed) {
                return false;
            }
            // Finish: totals the durations, stamps the finish time only when records exist, closes
            // the session and reports 1 for an empty list or 0 otherwise.
            if (isNotifyFinish) {
                calculateTotalDuration();
                if (!JACloudEvent.this.isEmpty()) {
                    mPreviousSearchFinishTimeInMillis = System.currentTimeMillis();
                }
                mIsClosed = true;
                mSession = null;
                if (mCallback != null) {
                    mCallback.onSearchResult(mCamera, JACloudEvent.this.isEmpty() ? 1 : 0);
                }
            } else {
                // Invalid segments are dropped without notice but still return true.
                if (isValidRecord(startTimeInSec, endTimeInSec)) {
                    Interval interval = new Interval(startTimeInSec, endTimeInSec);
                    addRecordSeg(recordKey, interval, type, channel, tokenPrefix, startTime, endTime);
                    markIntervalTime(interval);
                }
            }
            return true;
        }

        @Override
        protected void addRecordSeg(Interval interval, String key, String extra, int type) {
            //do nothing
        }

        private void addRecordSeg(String key, Interval interval, int type,
                                  int channel, int tokenPrefix, String startTime, String endTime) {
            CloudRecordInfo newInfo = new CloudRecordInfo(key, interval, type, channel);
            // Each record is bound to this event, which implements CloudOperator, and keeps the
            // token prefix and the local start and end strings.
            newInfo.bindOperator(JACloudEvent.this);
            newInfo.setTokenPrefix(tokenPrefix);
            newInfo.setLocalStartTime(startTime);
            newInfo.setLocalEndTime(endTime);
            mRecordList.add(newInfo);
            // The whole list is sorted again after every insert, keeping it ordered by start time;
            // the sort is stable, so equal starts keep arrival order.
            Collections.sort(mRecordList, new Comparator<EventProperty>() {
                @Override
                public int compare(EventProperty o1, EventProperty o2) {
                    return Integer.compare(o1.getStartTime(), o2.getStartTime());
                }
            });
        }

        private void handleInsertRepeatRecord(String key, Interval seg, int streamer, int channel, int tokenPrefix) {
            CloudRecordInfo newInfo = new CloudRecordInfo(key, seg, streamer, channel);
            int insertPosition = 0;
            int listSize = mRecordList.size();
            CloudRecordInfo leftSegContainer = null;
            CloudRecordInfo rightSegContainer = null;
            List<Integer> repeatStartList = null;
            CloudRecordInfo nextInfo = null;
            CloudRecordInfo previousInfo = null;
            for (int i = listSize - 1; i >= 0; i--) {
                CloudRecordInfo prevInfo = (CloudRecordInfo) mRecordList.get(i);
                if (prevInfo.getStartTime() >= seg.right) {
                    //在新元素的右侧
                    if (seg.isConsequent(prevInfo.getStartTime(), prevInfo.getEndTime())) {
                        //左边相邻可以考虑合并
                        nextInfo = prevInfo;
                    }
                    continue;
                }
                if (prevInfo.getEndTime() <= seg.left) {
                    previousInfo = prevInfo;
                    if (!seg.isConsequent(previousInfo.getStartTime(), previousInfo.getEndTime())) {
                        previousInfo = null;
                    }
                    if (insertPosition == 0) {
                        insertPosition = i + 1;
                    }
                    break;
                }
                if (seg.contain(prevInfo.getStartTime(), prevInfo.getEndTime())) {
                    //新元素包含查询元素
                    if (streamer == prevInfo.getType() || ((streamer >> 1) & 1) == 1) {
                        mRecordList.remove(i);
                    } else {
                        if (repeatStartList == null) {
                            repeatStartList = new ArrayList<>();
                        }
                        repeatStartList.add(prevInfo.getStartTime());
                        newInfo.addTimePoint(0, prevInfo.getEndTime());
                        newInfo.addTimePoint(0, prevInfo.getStartTime());
                    }
                } else {
                    int containPosition = prevInfo.getTimeInterval().getContainPosition(seg);
                    if (containPosition != 0) {
                        if (streamer != prevInfo.getType() && ((streamer >> 1) & 1) != 1) {
                            return;
                        }
                        if (containPosition == 3) {
                            //拆分
                            insertPosition = i + 1;
                            rightSegContainer = prevInfo.cloneSelf();
                            leftSegContainer = prevInfo;
                            mRecordList.add(insertPosition, rightSegContainer);
                        } else if (containPosition == 1) {
                            //在现有的左侧，插入后考虑合并
                            rightSegContainer = prevInfo;
                        } else if (containPosition == 2) {
                            //在现有的右侧，插入后考虑合并
                            insertPosition = i + 1;
                            leftSegContainer = prevInfo;
                        }
                        continue;
                    }
                    //判断下有木有交集
                    if (!seg.isCross(prevInfo.getStartTime(), prevInfo.getEndTime())) {
                        continue;
                    }
                    boolean isNewOverlapPrev = seg.left < prevInfo.getEndTime() &&
                            seg.right >= prevInfo.getEndTime();
                    if (streamer == prevInfo.getType() || ((streamer >> 1) & 1) == 1) {
                        //分割下
                        if (isNewOverlapPrev) {
                            insertPosition = i + 1;
                            leftSegContainer = prevInfo;
                        } else {
                            rightSegContainer = prevInfo;
                        }
                    } else {
                        if (repeatStartList == null) {
                            repeatStartList = new ArrayList<>();
                        }
                        repeatStartList.add(isNewOverlapPrev ? newInfo.getStartTime() : prevInfo.getStartTime());
                        newInfo.addTimePoint(0, prevInfo.getEndTime());
                        newInfo.addTimePoint(0, prevInfo.getStartTime());
                    }
                }
            }
            List<EventProperty> repeatedInfoList = newInfo.splitSelf();
            if (repeatedInfoList != null) {
                //需要拆分成多个片
                for (int i = 0; i < repeatedInfoList.size(); i++) {
                    EventProperty eventProperty = repeatedInfoList.get(i);
                    if (repeatStartList.contains(eventProperty.getStartTime())) {
                        continue;
                    }
                    mRecordList.add(insertPosition + i, eventProperty);
                }
                return;
            }
            if (leftSegContainer != null) {
                leftSegContainer.resizeRightInterval(seg.left);
            }
            if (rightSegContainer != null) {
                rightSegContainer.resizeLeftInterval(seg.right);
            }

            if (leftSegContainer != null && leftSegContainer.addSubSeg(seg, streamer)
                    || rightSegContainer != null && rightSegContainer.addSubSeg(seg, streamer)
                    || previousInfo != null && previousInfo.addSubSeg(seg, streamer)
                    || nextInfo != null && nextInfo.addSubSeg(seg, streamer)) {
                if (leftSegContainer != null) {
                    if (rightSegContainer != null) {
                        if (leftSegContainer.addSeg(rightSegContainer)) {
                            mRecordList.remove(rightSegContainer);
                        }
                    } else if (nextInfo != null) {
                        if (leftSegContainer.addSeg(nextInfo)) {
                            mRecordList.remove(nextInfo);
                        }
                    }
                } else if (previousInfo != null) {
                    if (rightSegContainer != null) {
                        if (previousInfo.addSeg(rightSegContainer)) {
                            mRecordList.remove(rightSegContainer);
                        }
                    } else if (nextInfo != null) {
                        if (previousInfo.addSeg(nextInfo)) {
                            mRecordList.remove(nextInfo);
                        }
                    }
                }
            } else {
                mRecordList.add(insertPosition, new CloudRecordInfo(key, seg, streamer, channel));
            }
        }

        @Override
        protected void onSessionCanceled() {

        }

        @Override
        protected boolean isValidRecord(int startInSec, int endInSec) {
            // Accepts segments of positive length under one hour. Example: 0 to 3599 passes, while
            // 0 to 3600 and 100 to 100 fail.
            return startInSec < endInSec && endInSec - startInSec < 60 * 60;
        }

        @Override
        public boolean onRecordAvailable(int startTimeInSec, int endTimeInSec, int tokenPrefix, int timezone, int type, boolean isNotifyFinish) {
            return false;
        }
    }

}
