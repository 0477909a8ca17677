/*
 * Refreshes the cached ad display ratio from the cloud controller when no fetch has succeeded yet
 * or the last success is older than ten minutes. controlAdShow checks the time stored in
 * HabitCache and calls requestRatio. The callback writes the new time and the JSON of the returned
 * AdShowDetail only on success, so a failed request leaves the old time and the next call tries
 * again.
 */
package com.bravora.modulemain.utils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.RatioAdInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;

/**
 * 广告展示比例请求工具
 */
public class AdScaleControlManager {

    public static AdScaleControlManager getInstance() {
        return SingletonManager.instance;
    }

    public void controlAdShow() {
        long lastTime = HabitCache.getRatioTime();
        if (lastTime == 0) {
            requestRatio();
        } else {
            // 600000 ms is 10 minutes since the last successful fetch.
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

    /**
     * Holder class whose static field builds the shared instance when getInstance first touches
     * it.
     */
    public static class SingletonManager {
        private static final AdScaleControlManager instance = new AdScaleControlManager();
    }
}
