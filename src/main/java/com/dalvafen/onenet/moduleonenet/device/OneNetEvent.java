/*
 * Searches a camera's recordings through paged OneNet queries and reports each found segment to
 * the shared event base. newSession creates an EventSearchSession bound to this event. Its
 * searchRecord resets the page counter and the collected list, then asks the camera for page 1,
 * with the session itself as the response listener. Each response is unwrapped from a status
 * envelope and a Base64 JSON payload, its entries are appended, and the next page is requested
 * until page_total is reached. The collected list is then converted to epoch seconds and
 * dispatched one segment at a time, followed by a closing dispatch.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.base.BaseSearchSession;
import com.dalvafen.bussiness.device.event.base.CommonEvent;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.pojo.VideoInfo;
import com.bravora.commonutils.utils.Interval;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 类的描述：OneNet录像
 */
public class OneNetEvent extends CommonEvent {

    private static final String TAG = OneNetEvent.class.getSimpleName();
    private static final int PAGE_SIZE = 500;
    private int pageNum = 1;
    /**
     * Shared by every instance, so parsing runs inside a synchronized block on it.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Collects entries across the pages of one search; every new searchRecord clears it.
     */
    private List<VideoInfo> videoInfoList = new ArrayList<>();

    @Override
    public SearchSession newSession() {
        // The list is created only when absent, so a reused event keeps appending to the same list
        // through addRecordSeg.
        if (mRecordList == null) {
            mRecordList = new ArrayList<>();
        }

        mSession = new EventSearchSession(this);
        return mSession;
    }

    public class EventSearchSession extends BaseSearchSession implements JAResponseListener {

        private RecordInfo previousRecordSeg;

        private EventSearchSession(CommonEvent event) {
            super(event);
        }

        @Override
        protected void onSessionCanceled() {
            super.onSessionCanceled();
        }

        @Override
        protected int searchRecord(int startTime, int endTime, int requestCode, CommandResultListener listener) {
            // A new search throws away any pages collected by an earlier one.
            pageNum = 1;
            videoInfoList.clear();
            return mCamera.searchRecordPage(startTime, endTime, pageNum, PAGE_SIZE, requestCode, this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A network failure ends the search with only the closing dispatch, with the last flag
            // true and no segment.
            dispatchRecord(0, 0, null, null,
                    0, 0, mRequestCode, true);
        }

        @Override
        public void onResponse(Call call, int responseCode, Object response) {
            JSONObject object = JSONObject.parseObject(response.toString());
            // A nonzero errno, a cmd_status other than 4, or an empty resp_data each end the
            // search with the same empty closing dispatch.
            if (object.getInteger("errno") != 0) {
                dispatchRecord(0, 0, null, null,
                        0, 0, mRequestCode, true);
                return;
            }
            JSONObject data = object.getJSONObject("data");
            if (data.getInteger("cmd_status") != 4) {
                dispatchRecord(0, 0, null, null,
                        0, 0, mRequestCode, true);
                return;
            }
            recordSuccess();
            JSONObject devResp = data.getJSONObject("dev_resp");
            String hexVideo = devResp.getString("resp_data");
            if (TextUtils.isEmpty(hexVideo)) {
                dispatchRecord(0, 0, null, null,
                        0, 0, mRequestCode, true);
                return;
            }
            // resp_data is Base64 text, and decoding it gives the JSON object that holds rvods and
            // page_total.
            JSONObject result = JSONObject.parseObject(new String((Base64.decode(hexVideo, Base64.DEFAULT))));
            int pageTotal = 0;

            List<VideoInfo> videoInfoLists = JSONArray.parseArray(result.getString("rvods"), VideoInfo.class);
            if (videoInfoLists != null && videoInfoLists.size() != 0) {
                videoInfoList.addAll(videoInfoLists);

            }
            // Without page_total, pageTotal stays 0, so this page is treated as the last one.
            if (result.containsKey("page_total")) {
                pageTotal = result.getInteger("page_total");
            }
            // Example: with page_total 3, the responses for pages 1 and 2 request the next page
            // over the stored search range, and the response for page 3 handles the list.
            if (pageNum < pageTotal) {
                pageNum += 1;
                mCamera.searchRecordPage(mSearchStartTime, mSearchEndTime, pageNum, PAGE_SIZE, mRequestCode, this);
            } else {
                pageNum = 1;
                handleVideoList();
            }
        }

        private void handleVideoList() {
            for (int i = 0; i < videoInfoList.size(); i++) {
                // 2018-12-18 17:55:17
                int startTime = 0;
                int endTime = 0;
                String beginTime = "";
                String endTimes = "";
                try {
                    beginTime = videoInfoList.get(i).getBeginTime();
                    endTimes = videoInfoList.get(i).getEndTime();
                    synchronized (simpleDateFormat) {
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Times are read as GMT, so a value one minute past the epoch gives 60. If
                        // parsing fails, the zero value (or the start already parsed) is
                        // dispatched along with the strings as read.
                        startTime = (int) (simpleDateFormat.parse(beginTime).getTime() / 1000);
                        endTime = (int) (simpleDateFormat.parse(endTimes).getTime() / 1000);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Every entry is dispatched with type 1 and the last flag false.
                dispatchRecord(startTime, endTime, beginTime, endTimes,
                        1, 0, mRequestCode, false);
            }

            // The closing dispatch is sent even when no entry was found.
            dispatchRecord(0, 0, null, null,
                    0, 0, mRequestCode, true);
        }


        @Override
        protected void addRecordSeg(Interval localInterval, String beginTime, String endTime, int type) {
            // Remembers the most recently added segment and stores its local times without
            // separators.
            previousRecordSeg = new RecordInfo(localInterval, type);
            previousRecordSeg.setLocalStartTime(handleTimeFormat(beginTime));
            previousRecordSeg.setLocalEndTime(handleTimeFormat(endTime));
            mRecordList.add(previousRecordSeg);
        }

        private String handleTimeFormat(String time) {
            // Removing dashes, spaces and colons turns yyyy-MM-dd HH:mm:ss text into
            // yyyyMMddHHmmss.
            time = time.replace("-", "").replace(" ", "").replace(":", "");
            return time;
        }
    }
}
