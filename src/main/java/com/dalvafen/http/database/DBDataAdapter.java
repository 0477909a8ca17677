/*
 * Routes data-bus request codes either to local database work or to a server query. request() runs
 * writes with no reply, and requestForResult() runs reads that hand a JSON string or null to the
 * BusCallback. Both queue on one single-thread executor, so database jobs run one at a time in the
 * order they were submitted. EXPERIENCE_MODE skips the queue and answers from the server listener
 * instead.
 */
package com.dalvafen.http.database;

import android.content.Context;
import android.util.Log;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.http.response.JAResultStatus;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据总线的数据层实现：本地数据库读写（在单独的线程中执行）与服务器配置查询
 */
public class DBDataAdapter implements DataBus.DataAdapter {

    private static final String TAG = "DBDataAdapter";

    /**
     * 保存预置点：(String 设备预置点key, int 位置, int 值, String 名称)
     */
    public static final int SAVE_PRESET = 25;
    /**
     * 读取预置点：(String 设备预置点key)，结果为 PresetInfo 列表的 JSON 数组
     */
    public static final int READ_PRESETS = 26;
    /**
     * 删除预置点：(String 设备预置点key, int 位置)
     */
    public static final int DELETE_PRESET = 27;
    /**
     * 保存云录像缓存信息：(CloudVideoInfo)
     */
    public static final int SAVE_CLOUD_VIDEO = 29;
    /**
     * 读取云录像缓存信息：(String 缓存文件路径)，结果为 CloudVideoInfo 的 JSON，无记录时为 null
     */
    public static final int READ_CLOUD_VIDEO = 30;
    /**
     * 删除云录像缓存信息：(String 缓存文件路径)
     */
    public static final int DELETE_CLOUD_VIDEO = 31;
    /**
     * 服务器是否开放游客（体验）模式，结果为 "true" 或 "false"
     */
    public static final int EXPERIENCE_MODE = 36;

    /**
     * With a single worker thread, a job queued earlier always finishes first. For example,
     * SAVE_PRESET followed by READ_PRESETS on the same key reads the saved row.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * The context is not kept; LocalDBHelper obtains its own context the first time getInstance
     * runs.
     */
    public DBDataAdapter(Context context) {
    }

    @Override
    public void request(final int requestCode, final Object... args) {
        // Arguments are positional and cast to the types listed on each code. A wrong type, a null
        // Integer or a too-short array throws inside run, where the catch below only logs it, so
        // the caller gets no signal. The READ codes fall to the default branch here.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalDBHelper db = LocalDBHelper.getInstance();
                    switch (requestCode) {
                        case SAVE_PRESET:
                            db.savePreset((String) args[0], (Integer) args[1], (Integer) args[2], (String) args[3]);
                            break;
                        case DELETE_PRESET:
                            db.deletePreset((String) args[0], (Integer) args[1]);
                            break;
                        case SAVE_CLOUD_VIDEO:
                            db.saveCloudVideo((CloudVideoInfo) args[0]);
                            break;
                        case DELETE_CLOUD_VIDEO:
                            db.deleteCloudVideo((String) args[0]);
                            break;
                        default:
                            Log.w(TAG, "request: unknown request code " + requestCode);
                            break;
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "request " + requestCode + " failed", e);
                }
            }
        });
    }

    @Override
    public void requestForResult(final int requestCode, final BusCallback callback, final Object... args) {
        // Handled before the executor, so the network query never waits behind queued database
        // jobs.
        if (requestCode == EXPERIENCE_MODE) {
            requestExperienceMode(callback);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String data;
                try {
                    switch (requestCode) {
                        case READ_PRESETS:
                            data = LocalDBHelper.getInstance().readPresets((String) args[0]);
                            break;
                        case READ_CLOUD_VIDEO:
                            // A success with null data means no row exists for that path.
                            data = LocalDBHelper.getInstance().readCloudVideo((String) args[0]);
                            break;
                        // The write codes also land here, since results exist only for the two
                        // read codes.
                        default:
                            callback.onDataAvailable(JAResultStatus.RESULT_FAILURE, null,
                                    new IOException("Unknown request code " + requestCode));
                            return;
                    }
                } catch (RuntimeException e) {
                    // Wrapping keeps the callback contract to IOException only.
                    callback.onDataAvailable(JAResultStatus.RESULT_FAILURE, null, new IOException(e));
                    return;
                }
                // Called outside the try, so an exception thrown by the callback itself is not
                // turned into a second, failing callback.
                callback.onDataAvailable(JAResultStatus.RESULT_SUCCESS, data, null);
            }
        });
    }

    /**
     * 向服务器查询是否开放游客模式，应答 {"experience_mode": true|false}
     */
    private void requestExperienceMode(final BusCallback callback) {
        OpenAPIManager.getInstance().getUserController().getExperienceModeConfig(VRCamOpenApi.REAL_APP_BUNDLE,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer status, BaseInfo result, IOException e) {
                        if (status == JAResultStatus.RESULT_SUCCESS && result != null) {
                            try {
                                // Parses the raw body kept by BaseInfo, and a missing key gives
                                // false. For example, {"experience_mode": true} yields "true" and
                                // {} yields "false".
                                boolean enabled = new JSONObject(result.toString()).optBoolean("experience_mode", false);
                                callback.onDataAvailable(status, String.valueOf(enabled), null);
                                return;
                            } catch (JSONException ex) {
                                // A body that is not JSON, including an empty one, becomes the
                                // failure cause.
                                e = new IOException(ex);
                            }
                        }
                        // Uses the listener's exception when there is one; otherwise it builds one
                        // that names the status.
                        callback.onDataAvailable(JAResultStatus.RESULT_FAILURE, null,
                                e != null ? e : new IOException("Experience mode request failed: " + status));
                    }
                });
    }
}
