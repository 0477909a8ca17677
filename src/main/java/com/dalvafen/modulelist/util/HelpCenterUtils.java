/*
 * Answers whether online chat support is offered for a device, and builds the device details sent
 * with such a chat. The check is a chain of two lookups. First the device id is mapped to its
 * vendor company. Then the company and the phone's country are mapped to a list of service
 * platforms. Each lookup reads the help-centre cache first, asks the server only on a miss and
 * saves what it gets. Every outcome, including early failures and cache hits, reaches the listener
 * through a main-thread handler, so the listener is never called before getAndCheckSupportSdk
 * returns.
 */
package com.dalvafen.modulelist.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心工具: whether a device's vendor offers online customer service, and the device
 * details that go with a chat about it.
 */
public class HelpCenterUtils {

    /** 若 eseeId 为空，则使用默认 id 作为 devId */
    public static final String DEFAULT_ESEE_ID = "1000000000";

    /** Service platform type of an app customer service. */
    private static final int PLATFORM_TYPE_APP = 1;
    /** Service platform source KF5, the one the chat runs on. */
    private static final int PLATFORM_SOURCE_KF5 = 1;

    public static final String EXTRA_MSG = "extra_msg";
    public static final String EXTRA_SEND_DEVICE_INFO = "is_send_device_info";
    public static final String EXTRA_ESEE_ID = "esee_id";
    public static final String EXTRA_DEVICE_NAME = "device_name";
    public static final String EXTRA_DEVICE_MSG = "device_msg";

    /**
     * Volatile so that a thread which sees it non-null under double-checked locking also sees the
     * fully built object.
     */
    private static volatile HelpCenterUtils sInstance;

    /**
     * Bound to the main looper, so every answer runs on the UI thread whichever thread the request
     * callbacks arrive on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnSupportSdkCheckListener {
        void onResult(boolean supported);
    }

    private HelpCenterUtils() {
    }

    public static HelpCenterUtils getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (HelpCenterUtils.class) {
                if (sInstance == null) {
                    sInstance = new HelpCenterUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Finds the vendor of the device (cache first, then the server), then the vendor's service
     * platforms for the phone's country, and tells the listener on the main thread whether an
     * online chat service is offered. Without a signed-in user or on any failure the answer is
     * no.
     */
    public void getAndCheckSupportSdk(Context context, String eseeId, final OnSupportSdkCheckListener listener) {
        // The application context is what the request callbacks capture for the caches, so the
        // context passed in is not kept by pending requests.
        final Context appContext = context.getApplicationContext();
        final String token = UserCache.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            post(listener, false);
            return;
        }
        // An empty id falls back to DEFAULT_ESEE_ID, which then serves as both the cache key and
        // the id sent to the server.
        final String id = TextUtils.isEmpty(eseeId) ? DEFAULT_ESEE_ID : eseeId;
        // Country code of the current locale, such as "CN" for zh_CN; it is sent with the company
        // id and also forms part of the platform cache key.
        final String area = context.getResources().getConfiguration().locale.getCountry();

        SupportCenterInfo.DataBean.DeviceBelongListBean cached = HelpCenterInfoCache.getInstance()
                .cache(appContext)
                .getSingleDeviceCompanyInfo(id);
        // A cached vendor skips the first request entirely.
        if (cached != null) {
            checkCompany(appContext, token, area, cached, listener);
            return;
        }

        // The server takes a JSON array of ids; only one id is sent, so only the first entry of
        // the reply is used.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        OpenAPIManager.getInstance().getDeviceController().getDeviceBelong(token,
                JAGson.getInstance().toJson(ids), SupportCenterInfo.class,
                new JAResultListener<Integer, SupportCenterInfo>() {
                    @Override
                    public void onResultBack(Integer code, SupportCenterInfo result, IOException e) {
                        // A null or non-positive code, a missing reply, an ack other than "200" or
                        // an empty vendor list each end the check with no.
                        if (code == null || code <= 0 || result == null || !"200".equals(result.getAck())
                                || result.getData() == null || result.getData().getDeviceBelongList() == null
                                || result.getData().getDeviceBelongList().isEmpty()) {
                            post(listener, false);
                            return;
                        }
                        // The whole reply data is cached under the id before its first entry is
                        // checked for null.
                        HelpCenterInfoCache.getInstance().cache(appContext).setDeviceCompanyInfo(id, result.getData());
                        SupportCenterInfo.DataBean.DeviceBelongListBean bean = result.getData().getDeviceBelongList().get(0);
                        if (bean == null) {
                            post(listener, false);
                            return;
                        }
                        checkCompany(appContext, token, area, bean, listener);
                    }
                });
    }

    private void checkCompany(final Context appContext, String token, final String area,
                              SupportCenterInfo.DataBean.DeviceBelongListBean bean,
                              final OnSupportSdkCheckListener listener) {
        // The company id as text is the second half of the platform cache key, next to the
        // country.
        final String companyId = String.valueOf(bean.getCompany_id());
        AppServiceInfo cached = HelpCenterInfoCache.getInstance().cache(appContext).getAppServiceInfo(area, companyId);
        if (cached != null) {
            post(listener, isChatSupported(cached));
            return;
        }
        OpenAPIManager.getInstance().getDeviceController().getAppService(token, bean.getCompany_id(), area,
                AppServiceInfo.class, new JAResultListener<Integer, AppServiceInfo>() {
                    @Override
                    public void onResultBack(Integer code, AppServiceInfo result, IOException e) {
                        // Fails the same way as the vendor lookup; a reply with an empty platform
                        // list still passes, is cached and then answers no through
                        // isChatSupported.
                        if (code == null || code <= 0 || result == null || !"200".equals(result.getAck())
                                || result.getData() == null) {
                            post(listener, false);
                            return;
                        }
                        HelpCenterInfoCache.getInstance().cache(appContext).saveAppServiceInfo(area, companyId, result);
                        post(listener, isChatSupported(result));
                    }
                });
    }

    private static boolean isChatSupported(AppServiceInfo info) {
        if (info.getData() == null) {
            return false;
        }
        // One entry with both the app type and the chat's source is enough, and null entries are
        // skipped; for example, entries (type 2, source 1) and (1, 1) give true at the second.
        for (AppServiceInfo.DataBean data : info.getData()) {
            if (data != null && data.getPlatform_type() == PLATFORM_TYPE_APP
                    && data.getPlatform_source() == PLATFORM_SOURCE_KF5) {
                return true;
            }
        }
        return false;
    }

    private void post(final OnSupportSdkCheckListener listener, final boolean supported) {
        // With no listener nothing is posted; the requests and cache writes still happen but the
        // answer is dropped.
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(supported);
            }
        });
    }

    /**
     * The extras of a chat about a device: the caller's extras, and when they ask for it
     * ({@link #EXTRA_SEND_DEVICE_INFO}), the device's id and name and a first message naming the
     * device after the caller's own message ({@link #EXTRA_MSG}).
     */
    public Bundle jointChatDevMessage(String eseeId, Bundle extra) {
        // The caller's bundle is copied, so the keys added below do not change it.
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        // Without the flag or an id, the copy is returned unchanged.
        if (!bundle.getBoolean(EXTRA_SEND_DEVICE_INFO, false) || TextUtils.isEmpty(eseeId)) {
            return bundle;
        }
        String name = null;
        // The name comes from the device list; a device not on it, or one with no nickname, gets
        // neither the name key nor the name line.
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(eseeId);
        if (wrapper != null) {
            DeviceInfo info = wrapper.getInfo();
            if (info != null) {
                name = info.getNickname();
            }
        }
        bundle.putString(EXTRA_ESEE_ID, eseeId);
        if (!TextUtils.isEmpty(name)) {
            bundle.putString(EXTRA_DEVICE_NAME, name);
        }
        // For example, message "Help", id "123" and name "Door" give "Help\nID: 123\nDoor";
        // without a message the text starts at "ID:".
        StringBuilder message = new StringBuilder();
        String msg = bundle.getString(EXTRA_MSG);
        if (!TextUtils.isEmpty(msg)) {
            message.append(msg).append('\n');
        }
        message.append("ID: ").append(eseeId);
        if (!TextUtils.isEmpty(name)) {
            message.append('\n').append(name);
        }
        bundle.putString(EXTRA_DEVICE_MSG, message.toString());
        return bundle;
    }
}
