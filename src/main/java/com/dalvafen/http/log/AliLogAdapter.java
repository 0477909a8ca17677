/*
 * Uploads log records from one background handler thread, and stores them locally when an upload
 * is not possible. Each commit becomes a message, so posting, saving and replay all run in order
 * on the "log-adapter" thread. When a live upload fails or the client is not ready, the record is
 * saved through the device controller. The next successful upload triggers one read of the stored
 * records, and each one is resent and deleted only after its own post succeeds.
 */
package com.dalvafen.http.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.bussiness.log.IStsLogAdapter;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.http.response.JAResultStatus;
import com.dalvafen.http.pojo.message.OSSLogInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliLogAdapter implements IStsLogAdapter {
    /**
     * Message codes for the background handler: replay stored logs, post a new record, and post a
     * record read back from storage.
     */
    private static final int MSG_CHECK_LOG_FROM_DB = 333;
    private static final int MSG_POST_LOG = 444;
    private static final int MSG_POST_CONTENT = 555;

    private static final String TAG = "AliLogAdapter";

    private static AliLogAdapter sAdapter;

    private final AliLogClientHelper mLogHelper = new AliLogClientHelper();
    /**
     * True once a successful live upload has queued a replay of stored logs. Any failure resets
     * it, so the next success replays again.
     */
    private boolean mHasCheckDB = false;
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;

    private AliLogAdapter() {
        mHandlerThread = new HandlerThread("log-adapter");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHECK_LOG_FROM_DB) {
                    // Each stored record is routed back through commit, so its post runs on the
                    // handler thread whatever thread invokes this callback.
                    OpenAPIManager.getInstance().getDeviceController().readLog(OSSLogListInfo.class, new JAResultListener<Integer, OSSLogListInfo>() {
                        @Override
                        public void onResultBack(Integer status, OSSLogListInfo result, IOException e) {
                            // Only RESULT_SUCCESS with a positive count replays anything; other
                            // statuses leave storage untouched.
                            switch (status) {
                                case JAResultStatus.RESULT_SUCCESS:
                                    if (result.getCount() > 0) {
                                        for (OSSLogInfo log : result.getList()) {
                                            commit(log);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else if (msg.what == MSG_POST_LOG) {
                    performCommit((IStsLog) msg.obj);

                } else if (msg.what == MSG_POST_CONTENT) {
                    performCommit((OSSLogInfo) msg.obj);
                }
            }
        };
    }

    public static AliLogAdapter getDefault() {
        if (null == sAdapter) {
            synchronized (AliLogAdapter.class) {
                if (null == sAdapter) {
                    sAdapter = new AliLogAdapter();
                }
            }
        }

        return sAdapter;
    }

    private void commit(final OSSLogInfo log) {
        Message msg = Message.obtain();
        msg.what = MSG_POST_CONTENT;
        msg.obj = log;

        mHandler.sendMessage(msg);
    }

    @Override
    public final void commit(IStsLog log) {
        Message msg = Message.obtain();
        msg.what = MSG_POST_LOG;
        msg.obj = log;

        mHandler.sendMessage(msg);
    }

    /**
     * On success nothing is stored. The first success after startup or after a failure queues one
     * storage replay.
     */
    private void performCommit(IStsLog log) {
        if (mLogHelper.isReady()) {
            if (postLog(log)) {
                if (!mHasCheckDB) {
                    mHasCheckDB = true;

                    mHandler.sendEmptyMessage(MSG_CHECK_LOG_FROM_DB);
                }

                return;
            }
        }
        mHasCheckDB = false;

        // 上传失败或客户端未就绪时先存入本地，稍后补传
        final String json = log.getJson();
        // Saved under the record's tag, with the time in whole seconds; for example, 1,234,567 ms
        // gives 1,234.
        OpenAPIManager.getInstance().getDeviceController().saveLog(log.getTag(), log.getTopic(), log.getSource(), json,
                (int) (System.currentTimeMillis() / 1000), null, null);
    }

    /**
     * The stored record is removed by tag only after a successful post; otherwise it stays in
     * storage for a later replay.
     */
    private void performCommit(OSSLogInfo log) {
        if (mLogHelper.isReady()) {
            if (postContent(log)) {
               OpenAPIManager.getInstance().getDeviceController().removeLog(log.getTag(), null, null);
            }
        }
    }

    /**
     * Each value becomes a string by concatenation, so a null value is stored as "null".
     */
    private Log createLog(Map<String, Object> content) {
        Log log = new Log();

        for (String key : content.keySet()) {
            log.PutContent(key, "" + content.get(key));
        }

        return log;
    }

    /**
     * Copies each top-level key of a JSON object string into the log as a string. On a parse error
     * the log keeps only the keys added before it, possibly none.
     */
    private Log createLog(String content) {
        Log log = new Log();

        try {
            JSONObject json = new JSONObject(content);

            Iterator iterator = json.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = json.get(key);
                log.PutContent(key, "" + value);
            }
        } catch (JSONException e) {
        }

        return log;
    }

    private boolean postLog(IStsLog log) {
        LogGroup logGroup = new LogGroup(log.getTopic(), log.getSource());
        logGroup.PutLog(createLog(log.getContent()));

        return postLogGroup(logGroup);
    }

    /**
     * Unlike postLog, this sets the stored timestamp on the entry and uses the module as the group
     * source.
     */
    private boolean postContent(OSSLogInfo log) {
        Log content = createLog(log.getContent());
        content.PutTime(log.getTimestamp());

        LogGroup logGroup = new LogGroup(log.getTopic(), log.getModule());
        logGroup.PutLog(content);

        return postLogGroup(logGroup);
    }

    /**
     * Success means a non-null response with HTTP status 200. The helper returns null when the
     * client is not ready or the post threw.
     */
    private boolean postLogGroup(LogGroup logGroup) {
        PostLogResult resp = mLogHelper.postLog(logGroup);

        return null != resp && 200 == resp.getStatusCode();
    }
}
