/*
 * Contract for a cellular data card: flow totals and percentages, card and network state, operator
 * and phone number, recharge details, and data package lists. checkMobileTraffic and
 * refreshPackList report through a CommandResultListener, while the other getters return values
 * directly.
 */
package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.device.PackageListInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface LTEAPI {
    /**
     * Values repeat across groups: for example, 0 is both REQUEST_TRAFFIC_COMPLETE and
     * REQUEST_GET_PACK_LIST_SUCCESS. A number therefore only has meaning together with the call or
     * field that produced it.
     */
    int REQUEST_TRAFFIC_COMPLETE = 0x0;
    int REQUEST_TRAFFIC_SUCCESS = 0x1;
    int REQUEST_TRAFFIC_ERROR = -1;
    int REQUEST_TRAFFIC_UNKNOWN = -2;
    int REQUEST_TRAFFIC_UNSUPPORTED = -3;
    int REQUEST_GET_PACK_LIST_SUCCESS = 0x0;
    int REQUEST_GET_PACK_LIST_FAIL = -1;
    int LTE_PACK_LIST_UNUSED = 0;
    int LTE_PACK_LIST_USING = 1;
    int LTE_PACK_LIST_USED = 2;
    /**
     * Card states run from 0 to 7, and 0 stands for unknown.
     */
    int LTE_CARD_STATE_UNKNOWN = 0;
    int LTE_CARD_STATE_ACTIVATED = 1;
    int LTE_CARD_STATE_CAN_ACTIVATE = 2;
    int LTE_CARD_STATE_DEACTIVATE = 3;
    int LTE_CARD_STATE_INVALID = 4;
    int LTE_CARD_STATE_CAN_TESTING = 5;
    int LTE_CARD_STATE_RESERVE = 6;
    int LTE_CARD_STATE_REPLACED = 7;
    int SIM_CARD_NETWORK_STATE_UNKNOWN = 0;
    int SIM_CARD_NETWORK_STATE_ONLINE = 1;
    int SIM_CARD_NETWORK_STATE_OFFLINE = 2;

    boolean canRecharge();

    void checkMobileTraffic(CommandResultListener callback, boolean immediate);

    float getAllFlow();

    int getCardStatus();

    int getChannelType();

    long getFlowStartTime();

    long getFlowStopTime();

    String getICCID();

    float getLeftFlow();

    float getLeftFlowPercent();

    int getOnLineStatus();

    String getOperatorName();

    List<PackageListInfo.DataBean> getPackList(@LtePackType int packType);

    String getPhoneNumber();

    String getRechargeUrl();

    int getSignal();

    float getUsedFlow();

    boolean isExpired();

    boolean isFactoryMode();

    boolean isLimitByUsingOtherCard();

    boolean isLowFlow();

    boolean isSupport();

    void refreshPackList(CommandResultListener callback);

    void trySaveData();


    /**
     * SOURCE retention keeps this annotation out of class files. It therefore only marks
     * getPackList's parameter for source-level tools and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE) @interface LtePackType {

    }
}
