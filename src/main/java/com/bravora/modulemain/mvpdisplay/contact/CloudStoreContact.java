/*
 * Declares the contracts for a cloud purchase flow. The view loads pages and script calls by URL
 * or price, shows pay and bind results, dialogs and loading state, and provides a
 * CloudStoreCollector. The presenter starts payments through WeChat or Alipay, requests pay
 * signatures, connects and binds devices, handles trial devices and records logs.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bradelor.moduleperson.log.CloudStoreCollector;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class CloudStoreContact {

    public interface IView extends IBaseView {

        void loadCallTypePage(String url);

        void loadJSPayCall(String url);

        void loadCallDataPage(String price);

        void loadJSPayFailed(String msg);


        void showLoading();

        void loadJSPayFailedMsg(String msg);

        void dismissLoading();

        void showBindFailureRetry();

        void loadConnectPage(int status);

        void showAlertDialog(int type);

        void dismissPayResultDialog();

        void showPayResult();

        void trialCloudStatus(boolean isTrial);

        void setPayResult(boolean isTrial);

        void showOpenMotionManually(boolean isOpenPIR);

        void showOpenChannelPIRManually(int channel, boolean isOpenPIR);

        void showBindCloudResult(boolean result);

        CloudStoreCollector getLogger();
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        boolean isNvrDevice();

        void checkShouldShowPayResult();

        void gotoCloudService();

        /**
         * Records an error code and a day value together with the enter id and the uid.
         */
        void recordLogAndUpload(String enterId, String uid, int errorCode, int day);

        void cloudBuriedPoint(String enterId);

        void evocateToWeChat();

        /**
         * The WeChat and Alipay "Third" variants both take a URL plus an int jsTypeCode. The plain
         * evocate variants take a URL plus a device model string.
         */
        void evocateWeChatPayThird(String url, int jsTypeCode);

        String getLteExtraParam();

        void getCacheDeviceType();

        void handleTrialDevice(String deviceName, int cloudType, boolean needShowTrialError);

        void evocateAliPayThird(String url, int jsTypeCode);

        void getDeviceModel(String deviceType, int deviceVersion);

        void verifyWeChatPay();

        void setOrderResult(int result);

        /**
         * Boolean query that callers can check before taking an Alipay path.
         */
        boolean isAlipayInstalled();

        void evocateAliPay(String url, String deviceModel);

        void evocateWeChat(String url, String deviceModel);

        void handleBindDevice(String typeCode, String messageName);

        void connectDevice(String typeCode, int cloudType);

        /**
         * callData, cloudType, channel and typeCode together describe the order that a pay
         * signature is requested for.
         */
        void requestPaySign(String callData, int cloudType, int channel, String typeCode);

    }

}
