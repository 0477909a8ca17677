/*
 * Contract for cloud services bought per channel. It covers loading the service lists, asking what
 * a channel has bought or bound, checking whether purchases, promotions or migration are allowed,
 * and opening, rebinding or syncing a service. Asynchronous calls report through a
 * JAResultListener whose first type argument is Integer. operate and syncServerCloudStatus2Device
 * also take an OptionSessionCallback. isServicesLoaded and isServicesLoading tell callers whether
 * the list getters have anything loaded yet.
 */
package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;

import java.util.List;

import org.json.JSONArray;

public interface CloudAPI {

    void checkWhetherCanBuyOrNot(JAResultListener<Integer, Object> listener);

    void checkWhetherCanBuyPromotionOrNot(JAResultListener<Integer, Object> listener);

    void checkWhetherCanMigrateCloudOrNot(JAResultListener<Integer, Object> listener);

    void createPromotionService(GoodsInfo goodsInfo, JAResultListener<Integer, BaseInfo> listener);

    int findFirstBoughtChannel();

    JSONArray getBoughtChannel(boolean withExpired);

    List<CloudServiceInfo> getChannelServices(int channel);

    List<CloudServiceInfo> getIdleServices();

    List<LvCloudServiceInfo> getLvIdleServices();

    boolean hasBought(int channel);

    boolean hasBound(int channel);

    boolean isServicesLoaded();

    boolean isServicesLoading();

    boolean isSupport();

    boolean isSupportCard();

    boolean isSupportSuit();

    void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> listener);

    void loadServices(JAResultListener<Integer, CloudServiceInfoList> listener);

    /**
     * This overload names a target channel and a boxed goodId, which lets a caller pass null. It
     * returns nothing and reports only through its callbacks.
     */
    void operate(boolean isRebind, int targetChannel, boolean isOpen, Integer goodId, JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback optionCallback);

    /**
     * This overload takes no channel or goods id and returns a boolean on top of its callback
     * reporting.
     */
    boolean operate(boolean isRebind, boolean isOpen, JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback optionCallback);

    void syncServerCloudStatus2Device(OptionSessionCallback optionCallback);

}
