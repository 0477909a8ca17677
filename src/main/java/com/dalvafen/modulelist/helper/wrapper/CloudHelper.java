/*
 * Answers cloud storage questions for one wrapped device, using the cloud status list the server
 * returns. loadServices fetches that list and keeps it only on success. getChannelServices filters
 * it by channel, hasBought compares its end times with the clock, and findFirstBoughtChannel walks
 * the device's channels through hasBought. Until a load succeeds, the channel queries see no
 * services, so hasBought is false and findFirstBoughtChannel returns -1. isSupport needs no load:
 * it reads only the app setting and the device info.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 云存储类: whether the app and the device offer cloud storage, and the services bought for the
 * device's channels, as the server's cloud status of the device lists them.
 * <p>
 * The purchase, binding and LinkVisual members have no caller in this app and no server request
 * behind them: they throw.
 */
public class CloudHelper implements CloudAPI {

    private final DeviceWrapper mWrapper;
    /** The services of the last load; null until one succeeds. */
    private List<CloudServiceInfo> mServices;
    /**
     * Set when a load starts and cleared when its answer arrives, whatever that answer is.
     */
    private boolean mLoading;

    public CloudHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * The app shows cloud storage, the device reaches the cloud by its cloud id, and its
     * capabilities name cloud recording (5, 8, 9) or the cloud card (11).
     */
    @Override
    public boolean isSupport() {
        // Devices for which isTemporaryDev, isIPDDNSDev or isTutkDev hold are ruled out before the
        // capability scan, and so are devices with no info or no capability list.
        if (!HabitCache.enableCloudStore() || mWrapper.isTemporaryDev() || mWrapper.isIPDDNSDev()
                || mWrapper.isTutkDev() || mWrapper.getInfo() == null || mWrapper.getInfo().getCapabilities() == null) {
            return false;
        }
        for (Integer capability : mWrapper.getInfo().getCapabilities()) {
            // Null entries are skipped, and the first matching capability returns at once, so the
            // order of the list does not change the result.
            if (capability != null && (capability == 5 || capability == 8 || capability == 9 || capability == 11)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadServices(final JAResultListener<Integer, CloudServiceInfoList> listener) {
        mLoading = true;
        OpenAPIManager.getInstance().getCloudController().getCloudStatus(UserCache.getInstance().getAccessToken(),
                mWrapper.getUID(), CloudServiceInfoList.class, new JAResultListener<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer code, CloudServiceInfoList list, IOException e) {
                        mLoading = false;
                        // Only code 1 with a body replaces the services. A failed answer keeps the
                        // previous list, so isServicesLoaded stays true after an earlier success.
                        // A body whose list is null is stored as an empty list, which still counts
                        // as loaded.
                        if (code == 1 && list != null) {
                            mServices = list.getList() == null ? new ArrayList<CloudServiceInfo>() : list.getList();
                        }
                        if (listener != null) {
                            // The listener gets the raw code, body and exception in every case,
                            // after the state above is updated, so it can already read
                            // isServicesLoaded.
                            listener.onResultBack(code, list, e);
                        }
                    }
                });
    }

    @Override
    public boolean isServicesLoaded() {
        return mServices != null;
    }

    @Override
    public boolean isServicesLoading() {
        return mLoading;
    }

    @Override
    public List<CloudServiceInfo> getChannelServices(int channel) {
        // A new list is built on each call. It is empty when nothing is loaded or when no service
        // is on this channel.
        List<CloudServiceInfo> services = new ArrayList<>();
        if (mServices != null) {
            for (CloudServiceInfo service : mServices) {
                if (service.getChal() == channel) {
                    services.add(service);
                }
            }
        }
        return services;
    }

    /** A service of the channel has not ended yet. */
    @Override
    public boolean hasBought(int channel) {
        for (CloudServiceInfo service : getChannelServices(channel)) {
            // The end time is taken as seconds and scaled to milliseconds, and the long constant
            // keeps the product in long arithmetic. For example, an end time of 100 becomes 100000
            // ms. A service whose end equals the current time counts as ended.
            if (service.getCloud_endtime() * 1000L > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** The first channel with a running service, or -1. */
    @Override
    public int findFirstBoughtChannel() {
        // Channels run from 0 to getChannelCount() - 1, and each step filters the whole service
        // list again. A device with a channel count of 0 gives -1 without any scan.
        for (int channel = 0; channel < mWrapper.getChannelCount(); channel++) {
            if (hasBought(channel)) {
                return channel;
            }
        }
        return -1;
    }

    @Override
    public JSONArray getBoughtChannel(boolean withExpired) {
        throw new UnsupportedOperationException("nothing in this app calls getBoughtChannel");
    }

    @Override
    public boolean hasBound(int channel) {
        throw new UnsupportedOperationException("nothing in this app calls hasBound");
    }

    @Override
    public List<CloudServiceInfo> getIdleServices() {
        throw new UnsupportedOperationException("nothing in this app calls getIdleServices");
    }

    @Override
    public List<LvCloudServiceInfo> getLvIdleServices() {
        throw new UnsupportedOperationException("nothing in this app calls getLvIdleServices");
    }

    @Override
    public boolean isSupportCard() {
        throw new UnsupportedOperationException("nothing in this app calls isSupportCard");
    }

    @Override
    public boolean isSupportSuit() {
        throw new UnsupportedOperationException("nothing in this app calls isSupportSuit");
    }

    @Override
    public void checkWhetherCanBuyOrNot(JAResultListener<Integer, Object> listener) {
        throw new UnsupportedOperationException("nothing in this app calls checkWhetherCanBuyOrNot");
    }

    @Override
    public void checkWhetherCanBuyPromotionOrNot(JAResultListener<Integer, Object> listener) {
        throw new UnsupportedOperationException("nothing in this app calls checkWhetherCanBuyPromotionOrNot");
    }

    @Override
    public void checkWhetherCanMigrateCloudOrNot(JAResultListener<Integer, Object> listener) {
        throw new UnsupportedOperationException("nothing in this app calls checkWhetherCanMigrateCloudOrNot");
    }

    @Override
    public void createPromotionService(GoodsInfo goodsInfo, JAResultListener<Integer, BaseInfo> listener) {
        throw new UnsupportedOperationException("nothing in this app calls createPromotionService");
    }

    @Override
    public void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> listener) {
        throw new UnsupportedOperationException("nothing in this app calls loadLvServices");
    }

    @Override
    public void operate(boolean isRebind, int targetChannel, boolean isOpen, Integer goodId,
                        JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback optionCallback) {
        throw new UnsupportedOperationException("nothing in this app calls operate");
    }

    @Override
    public boolean operate(boolean isRebind, boolean isOpen, JAResultListener<Integer, BaseInfo> listener,
                           OptionSessionCallback optionCallback) {
        throw new UnsupportedOperationException("nothing in this app calls operate");
    }

    @Override
    public void syncServerCloudStatus2Device(OptionSessionCallback optionCallback) {
        throw new UnsupportedOperationException("nothing in this app calls syncServerCloudStatus2Device");
    }
}
