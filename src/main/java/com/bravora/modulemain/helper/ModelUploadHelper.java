/*
 * Reports a vendor and model pair to a remote device API at most once, keeping the reported pairs
 * as a JSON list in the "setting" preferences. One shared instance loads that list when it is
 * created. uploadDeviceModel adds a pair to the list before sending it, and the response callback
 * removes the pair again unless some returned entry reports success, then rewrites the stored
 * list. release empties the list and drops the instance, so the next getInstance reloads from
 * preferences.
 */
package com.bravora.modulemain.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.pojo.DeviceModel;
import com.bravora.modulemain.pojo.UploadModelInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelUploadHelper {
    private static final String TAG = "ModelUploadHelper";
    private static ModelUploadHelper sHelper;

    private List<DeviceModel> mUploadModels;
    private SettingSharePreferencesManager mSettingManager;

    /**
     * Creation is double-checked under the class lock, so only the Context from the first call is
     * used; later contexts are ignored.
     */
    public static ModelUploadHelper getInstance(Context context) {
        if (sHelper == null) {
            synchronized (ModelUploadHelper.class) {
                if (sHelper == null) {
                    sHelper = new ModelUploadHelper(context);
                }
            }
        }
        return sHelper;
    }

    private ModelUploadHelper(Context context) {
        mSettingManager = new SettingSharePreferencesManager(context, "setting");
        String uploadModels = mSettingManager.getUploadModel();
        if (!TextUtils.isEmpty(uploadModels)) {
            // If parsing yields null, the check below falls back to an empty list, so the list is
            // non-null after construction.
            mUploadModels = JAGson.getInstance().fromJson(uploadModels, new TypeToken<List<DeviceModel>>() {}.getType());
        }

        if (mUploadModels == null) mUploadModels = new ArrayList<>();
    }

    public void uploadDeviceModel(String vendor, String deviceModel) {
        if (TextUtils.isEmpty(vendor) || TextUtils.isEmpty(deviceModel)) return;
        if (OpenAPIManager.getInstance().isLocalMode()) return;

        // 成功上传的设备型号也需要缓存 防止无意义的重复上传
        if (mUploadModels == null) return;

        // The token is read once per call and passed to the upload request.
        String token = UserCache.getInstance().getAccessToken();

        DeviceModel model = new DeviceModel(vendor, deviceModel);
        // contains uses DeviceModel equality, so a pair is skipped if it is already confirmed or
        // if its request is still awaiting a response.
        if (!mUploadModels.contains(model)) {
            // 只有在之前没有保存过的情况下 才需要去上传 防止无意义的浪费请求
            mUploadModels.add(model);
            // The request body is a JSON array holding only this one model.
            List<DeviceModel> demoModels = new ArrayList<>();
            demoModels.add(model);
            String values = JAGson.getInstance().toJson(demoModels);
            OpenAPIManager.getInstance().getDeviceController().uploadModel(values,
                    token, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode, BaseInfo object, IOException e) {
                            boolean uploadSuccess = false;
                            // Only resultCode 1 with a non-empty body is checked; the body's
                            // string form is parsed as a list of per-item results.
                            if (resultCode == 1 && object != null && !TextUtils.isEmpty(object.toString())) {
                                // 验证返回结果 表示该条数据是否上传成功
                                List<UploadModelInfo> resultInfo =
                                        JAGson.getInstance().fromJson(object.toString(), new TypeToken<List<UploadModelInfo>>(){}.getType());
                                if (resultInfo != null && !resultInfo.isEmpty()) {
                                    for (UploadModelInfo info : resultInfo) {
                                        // A single successful entry is enough to keep the pair
                                        // cached.
                                        if (info.isSuccess()) {
                                            uploadSuccess = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!uploadSuccess) {
                                // 上传失败 需要将本地缓存数据移除 便于后续继续上传
                                if (mUploadModels != null) mUploadModels.remove(model);
                            }
                            // This runs for both outcomes, so the stored JSON matches the list
                            // after any failed pair has been removed.
                            updateCache();
                        }
            });
        }
    }

    /**
     * The whole list is serialised and stored, not just the newest pair.
     */
    private void updateCache() {
        if (mSettingManager != null && mUploadModels != null) {
            String cacheData = JAGson.getInstance().toJson(mUploadModels);
            mSettingManager.cacheUploadModel(cacheData);
        }
    }

    /**
     * Because the list becomes null, later uploadDeviceModel calls on this same instance return
     * without sending anything.
     */
    public void release() {
        if (mUploadModels != null) {
            mUploadModels.clear();
            mUploadModels = null;
        }
        mSettingManager = null;
        synchronized (ModelUploadHelper.class) {
            sHelper = null;
        }
    }

}
