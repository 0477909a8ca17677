/*
 * Throttles two cloud fetches whose results are kept in HabitCache. controlCustom requests the
 * custom app settings for REAL_APP_BUNDLE when none has succeeded yet or the last success is over
 * an hour old. Its callback stores the cloud storage switch, the IOT4G value and the real IP, plus
 * the pay way at location 0. controlAdShow does the same for the ad ratio on a ten-minute
 * interval. Success times are saved only inside the callbacks, so failed requests are retried on
 * the next call.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CustomInfo;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.RatioAdInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.event.CloudRefreshEvent;

import java.io.IOException;

/**
 * 定制开关工具
 */
public class CustomSwitchManager {

    private CustomSwitchManager() {
    }

    public static CustomSwitchManager getInstance() {
        return SingletonManager.instance;
    }

    /**
     * location selects extra work in the callback: 1 fires the cloud refresh listener when cloud
     * is enabled, 0 stores the pay way and applies the beta-host override, and other values do
     * neither.
     */
    public void controlCustom(final int location) {

        long lastTime = HabitCache.getCustomTime();
        if (lastTime == 0) {
            initCustom(location);
        } else {
            // 3600000 ms is one hour.
            if (System.currentTimeMillis() - lastTime > 3600000) {
                initCustom(location);
            }

        }

    }

    public static class SingletonManager {
        private static final CustomSwitchManager instance = new CustomSwitchManager();
    }

    private void initCustom(final int location) {

        OpenAPIManager.getInstance().getCloudController().customApp(VRCamOpenApi.REAL_APP_BUNDLE, CustomInfo.class, new JAResultListener<Integer, CustomInfo>() {
            @Override
            public void onResultBack(Integer state, CustomInfo customInfo, IOException e) {
                if (state == 1 && customInfo != null) {
                    HabitCache.setCustomTime(System.currentTimeMillis());
                    // Cloud storage is enabled only when custom_display contains "cloud";
                    // otherwise it is switched off.
                    if (customInfo.getCustom_display().contains("cloud")) {
                        HabitCache.setEnableCloudStore(true);
                        if (location == 1 && CloudRefreshEvent.getInstance().getOnResourceRefreshListener() != null) {
                            CloudRefreshEvent.getInstance().getOnResourceRefreshListener().onCloudRefresh();
                        }
                    } else {
                        HabitCache.setEnableCloudStore(false);
                    }
                    HabitCache.setIOT4G(customInfo.getIOT4G());
                    // An empty real IP keeps the address cached earlier.
                    if (!TextUtils.isEmpty(customInfo.getRealIp())) {
                        HabitCache.setIpaddr(customInfo.getRealIp());
                    }
                    if (location == 0) {
                        if (customInfo.getCloud_pay() != null) {
                            HabitCache.setPayWay(customInfo.getCloud_pay().toString());
                        }
                        // Runs after the custom_display check, so on the beta host cloud storage
                        // ends up enabled even when the server left it off.
                        if (VRCamOpenApi.USE_BETA_HOST) {
                            HabitCache.setEnableCloudStore(true);
                        }
                    }
                }
            }
        });
        // Set as soon as the request is issued, before and regardless of its result.
        HabitCache.setCheckFWVersion(true);
    }

    public void controlAdShow() {
        long lastTime = HabitCache.getRatioTime();
        if (lastTime == 0) {
            requestRatio();
        } else {
            // Uses the same ratio time and advert cache keys as AdScaleControlManager, so a fetch
            // by either one delays the other by ten minutes.
            if (System.currentTimeMillis() - lastTime > 600000) {
                requestRatio();
            }

        }

    }

    private void requestRatio() {
        OpenAPIManager.getInstance().getCloudController().ratioControlAd("all", RatioAdInfo.class, new JAResultListener<Integer, RatioAdInfo>() {
            @Override
            public void onResultBack(Integer state, RatioAdInfo advertisementPage, IOException e) {
                if (state == 1 && advertisementPage.getAck().equals("200")) {
                    AdShowDetail pageBeans = advertisementPage.getData();
                    if (pageBeans == null) {
                        return;
                    }
                    HabitCache.setRatioTime(System.currentTimeMillis());
                    HabitCache.setAdvertCache(JAGson.getInstance().toJson(pageBeans));
                }
            }
        });
    }

}
