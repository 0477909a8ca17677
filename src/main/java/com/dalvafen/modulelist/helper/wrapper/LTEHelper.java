/*
 * Tracks the LTE data card of one device: whether the device supports LTE, the card's ICCID and
 * phone number, traffic use and validity, package lists, and whether a card from elsewhere is
 * limited. The card numbers and the allow-other-card answer are stored in SharedPreferences under
 * keys that end in the device's eseeid, so they outlive this object. Traffic and card data live in
 * fields that the server callback of checkMobileTraffic fills, and most getters return -1, an
 * empty value or null until that call succeeds. The other-card limit combines the server's answer
 * for this device, an ODM-wide switch and the fetched card data.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseIOTController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备LTE流量卡信息
 */
public class LTEHelper implements LTEAPI {

    private static final String TAG = "LTEHelper";

    /**
     * 毫秒为单位的刷新流量数据的时间间隔
     */
    private static final int MILLISECOND_INTERVAL_OF_GET_FLOW = 1000 * 30;

    private SharedPreferences mSP;

    private DeviceWrapper mWrapper;

    // 是否已向服务器确认此设备能否使用其他卡
    private boolean mHasCheckWhetherAllowToUseOtherCard = false;
    // 记录此设备是否允许使用其他卡
    private Boolean mIsThisDeviceAllowToUseOtherCard;

    /**
     * Null means not decided yet. The field is volatile so a decision made on one thread is seen
     * by the others.
     */
    private volatile Boolean mIsSupport;

    /**
     * 套餐包数据
     */
    private SparseArray<List<PackageListInfo.DataBean>> mPackList;
    /**
     * 上次刷新套餐包的时间
     */
    private long mGetPackListTime;

    //已用流量
    private float mUsedFlow = -1;

    //总流量
    private float mAllFlow = -1;

    //开始时间
    private long mFlowStartTime;

    //结束时间
    private long mFlowStopTime;

    //上次获取流量的时间
    private long mGetTrafficTime;

    private SimCardInfo.DataBean mSimCardData;


    public LTEHelper(DeviceWrapper deviceWrapper) {
        mWrapper = deviceWrapper;
        mSP = ModuleList.getContext().getSharedPreferences(LTEHelper.class.getSimpleName(), Context.MODE_PRIVATE);

        // A stored 1 becomes true and a stored 0 becomes false. Any other value, including the
        // default -1, leaves the answer null.
        int allow = mSP.getInt("allow" + mWrapper.getInfo().getEseeid(), -1);
        if (allow == 1) {
            mIsThisDeviceAllowToUseOtherCard = true;
        } else if (allow == 0) {
            mIsThisDeviceAllowToUseOtherCard = false;
        }
    }

    @Override
    public boolean isSupport() {
        if (mIsSupport != null) {
            return mIsSupport;
        }
        if (mWrapper.isDemo()
                || mWrapper.isGroup()) {
            mIsSupport = false;
            return false;
        }

        boolean isSupport;
        List<Integer> cap = mWrapper.getInfo().getCapabilities();
        if (cap != null) {
            // When a capability list exists, the answer is whether it contains 13, and that answer
            // is cached.
            isSupport = cap.contains(13);
            mIsSupport = isSupport;
            return isSupport;
        }
        //无能力集时按设备类型判断，结果不缓存
        isSupport = mWrapper.isStandaloneDevMaybe() || mWrapper.isGateway() || mWrapper.getChannelCount() == 4 || mWrapper.isBatteryDev();
        if (isSupport) {
            return true;
        }

        mIsSupport = false;
        return false;
    }

    @Override
    public void trySaveData() {
        if (!isSupport()) {
            return;
        }
        String iccid = mWrapper.getDevice().getOptions().getLTEICCID();
        // Saves only when the device has reported an ICCID. The phone number is optional, and a
        // stored one is kept when none is reported.
        if (iccid == null) {
            return;
        }
        String phone = mWrapper.getDevice().getOptions().getLTEPhone();
        String eseeid = mWrapper.getInfo().getEseeid();

        SharedPreferences.Editor editor = mSP.edit();
        editor.putString("iccid" + eseeid, iccid);
        if (phone != null) {
            editor.putString("phone" + eseeid, phone);
        }
        editor.apply();
    }

    @Override
    public float getUsedFlow() {
        return mUsedFlow;
    }

    @Override
    public float getAllFlow() {
        if (isFactoryMode()) {
            // 返回默认的。
            return mAllFlow > 0 ? mAllFlow : 5;
        }
        return mAllFlow;
    }

    @Override
    public float getLeftFlow() {
        float allFlow = getAllFlow();
        float usedFlow = getUsedFlow();

        float left = allFlow - usedFlow;

        //余额不足45时视为余额不足
        boolean needCheckBalance = getChannelType() == 1 || "CUCC".equals(getOperatorName());

        // For channel type 1 or the "CUCC" operator, a remainder below 45 is shown as 0 unless in
        // factory mode. For example, a total of 100 with 60 used leaves 40, so 0 is returned.
        if (needCheckBalance && left < 45.0F) {
            // 出厂模式下不判断余额
            if (isFactoryMode()) {
                return left;
            }
            return 0.0F;
        }
        return left;
    }

    @Override
    public float getLeftFlowPercent() {
        float allFlow = getAllFlow();
        // A total of zero returns 0 to avoid dividing by zero. The numerator is the clamped
        // remainder, so a low balance can give 0 percent.
        if (allFlow == 0) {
            return allFlow;
        }
        return getLeftFlow() / getAllFlow();
    }

    @Override
    public boolean isLowFlow() {
        boolean needCheckBalance = getChannelType() == 1 || "CUCC".equals(getOperatorName());

        // getLeftFlow returns exactly 0 either through the clamp above or when use equals the
        // total.
        return needCheckBalance && isSupport() && getAllFlow() > 0 && getLeftFlow() == 0;
    }

    @Override
    public boolean isExpired() {
        // The stop time is in seconds, so it is multiplied by 1000. In factory mode the stop time
        // reads as 0, so any positive total counts as expired.
        return getAllFlow() > 0 && System.currentTimeMillis() > getFlowStopTime() * 1000;
    }

    @Override
    public long getFlowStopTime() {
        if (isFactoryMode()) {
            return 0;
        }
        return mFlowStopTime;
    }

    @Override
    public long getFlowStartTime() {
        return mFlowStartTime;
    }

    @Override
    public void checkMobileTraffic(final CommandResultListener listener, boolean ignoreIntervalLimit) {
        final String deviceId = mWrapper.getInfo().getEseeid();

        long now = System.currentTimeMillis();

        // 30秒内获取过，用上次获取的数据
        if ((now - mGetTrafficTime) <= MILLISECOND_INTERVAL_OF_GET_FLOW && !ignoreIntervalLimit) {
            if (listener != null) {
                listener.onCommandResult(deviceId, 0, 0);
            }
            return;
        }

        final String spICCID = mSP.getString("iccid" + deviceId, null);
        final String spPhone = mSP.getString("phone" + deviceId, null);

        //优先使用设备上报的卡信息，缺失时用本地存储的
        String newIccid = mWrapper.getDevice().getOptions().getLTEICCID();
        String newPhone = mWrapper.getDevice().getOptions().getLTEPhone();

        // Values the device reports come first, and stored ones fill the gaps. Both may still be
        // null, and they are sent as they are.
        newIccid = (newIccid == null ? spICCID : newIccid);
        newPhone = (newPhone == null ? spPhone : newPhone);

        final BaseIOTController controller = OpenAPIManager.getInstance().getIOTController();
        controller.getMobileTraffic(newIccid, deviceId, newPhone, SimCardInfo.class,
                new JAResultListener<Integer, SimCardInfo>() {
                    @Override
                    public void onResultBack(Integer type, SimCardInfo body, IOException e) {
                        // Codes given to the listener: 1 for fresh data, -2 for ack "506", -3 for
                        // ack "505", and -1 for every other failure.
                        if (type == 1 && body != null) {
                            SimCardInfo.DataBean bean = body.getData();
                            if ("200".equals(body.getAck())) {
                                mSimCardData = bean;
                                // The time is stored only on success, so after a failure the next
                                // call asks the server again at once.
                                mGetTrafficTime = System.currentTimeMillis();
                                mUsedFlow = bean.getUsedFlow();
                                mAllFlow = bean.getTotalFlow();
                                mFlowStopTime = bean.getStopTime();
                                mFlowStartTime = bean.getStartTime();

                                SharedPreferences.Editor editor = mSP.edit();
                                String iccid = bean.getIccid();
                                // Only non-empty values that differ from the stored ones are
                                // written back.
                                if (!TextUtils.isEmpty(iccid) && !iccid.equals(spICCID)) {
                                    editor.putString("iccid" + deviceId, iccid);
                                }
                                String phone = bean.getPhoneNum();
                                if (phone != null && !phone.equals(spPhone)) {
                                    editor.putString("phone" + deviceId, phone);
                                }
                                editor.apply();

                                // When a limit may apply, a second request runs first, and the
                                // listener gets 1 only after it returns.
                                if (maybeLimitByUsingOtherCard()) {
                                    checkWhetherAllowToUseOtherCard(deviceId, listener);
                                } else {
                                    if (listener != null) {
                                        listener.onCommandResult(deviceId, 1, 0);
                                    }
                                }
                            } else if ("506".equals(body.getAck())) {
                                if (listener != null) {
                                    listener.onCommandResult(deviceId, -2, 0);
                                }
                            } else {
                                if ("505".equals(body.getAck())) {
                                    if (listener != null) {
                                        listener.onCommandResult(deviceId, -3, 0);
                                    }
                                } else if (listener != null) {
                                    listener.onCommandResult(deviceId, -1, 0);
                                }
                            }
                        } else if (listener != null) {
                            listener.onCommandResult(deviceId, -1, 0);
                        }
                    }
                });
    }

    private void checkWhetherAllowToUseOtherCard(final String deviceId, final CommandResultListener listener) {
        OpenAPIManager.getInstance().getIOTController().getSelfcardAllow(deviceId, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer type, BaseInfo body, IOException e) {
                        if (type == 1 && body != null) {
                            try {
                                // The body's text is parsed as JSON to read ack and data.allow. If
                                // parsing fails or ack is not "200", the state stays as it was,
                                // but the listener still gets 1.
                                JSONObject json = new JSONObject(body.toString());
                                if ("200".equals(json.getString("ack"))) {
                                    int allow = json.getJSONObject("data").getInt("allow");
                                    // Any allow other than 1 becomes false in memory, but the raw
                                    // number is stored. Since the constructor maps only 1 and 0,
                                    // another number leaves the answer null after a restart.
                                    mIsThisDeviceAllowToUseOtherCard = allow == 1;
                                    mHasCheckWhetherAllowToUseOtherCard = true;
                                    SharedPreferences.Editor editor = mSP.edit();
                                    editor.putInt("allow" + deviceId, allow);
                                    editor.apply();
                                }
                            } catch (JSONException ignore) {
                            }
                        }
                        if (listener != null) {
                            listener.onCommandResult(deviceId, 1, 0);
                        }
                    }
                });
    }

    @Override
    public String getICCID() {
        if (isSupport()) {
            String deviceId = mWrapper.getInfo().getEseeid();
            // Read from preferences, not from the options. The value is there only after
            // trySaveData or a traffic response has stored it.
            return mSP.getString("iccid" + deviceId, "");
        }
        return "";
    }

    @Override
    public String getPhoneNumber() {
        if (isSupport()) {
            String deviceId = mWrapper.getInfo().getEseeid();
            return mSP.getString("phone" + deviceId, "");
        }
        return "";
    }

    @Override
    public String getOperatorName() {
        if (isSupport()) {
            Options options = mWrapper.getDevice().getOptions();
            // Only the fetched options are used; before they arrive the result is an empty string.
            if (options.isGot() && options.getLTEOperator() != null) {
                return options.getLTEOperator();
            }
        }
        return "";
    }

    @Override
    public int getSignal() {
        if (isSupport()) {
            Options options = mWrapper.getDevice().getOptions();
            if (options.isGot() && options.getLTESignal() != null) {
                return options.getLTESignal();
            }
        }
        return 0;
    }

    @Override
    public int getCardStatus() {
        // -1 until a traffic fetch succeeds, and the same holds for the status and channel getters
        // below.
        if (mSimCardData != null) {
            return mSimCardData.getCardStatus();
        }
        return -1;
    }

    @Override
    public int getOnLineStatus() {
        if (mSimCardData != null) {
            return mSimCardData.getIsOnLine();
        }
        return -1;
    }

    @Override
    public boolean canRecharge() {
        return mSimCardData != null && mSimCardData.getCanRecharge() == 1;
    }

    @Override
    public int getChannelType() {
        if (mSimCardData != null) {
            return mSimCardData.getChannelType();
        }
        return -1;
    }

    @Override
    public String getRechargeUrl() {
        if (mSimCardData != null && mSimCardData.getReChargeBean() != null) {
            // A recharge type of 1 gives an empty string, while having no recharge data gives
            // null, so callers can tell the two apart.
            if (mSimCardData.getReChargeBean().getType() == 1) {
                // 类型为1时不返回地址
                return "";
            }
            return mSimCardData.getReChargeBean().getGoTo();
        }
        return null;
    }

    @Override
    public void refreshPackList(final CommandResultListener listener) {
        final String iccid = getICCID();
        final String deviceId = mWrapper.getInfo().getEseeid();

        // With no stored ICCID, the listener gets -1 and no request is sent.
        if (TextUtils.isEmpty(iccid)) {
            if (listener != null) {
                listener.onCommandResult(deviceId, -1, 0);
            }
            return;
        }

        //在30秒内获取过，用上次获取的数据
        if ((SystemClock.uptimeMillis() - mGetPackListTime) <= MILLISECOND_INTERVAL_OF_GET_FLOW) {
            if (listener != null) {
                listener.onCommandResult(deviceId, 0, 0);
            }
            return;
        }

        BaseIOTController controller = OpenAPIManager.getInstance().getIOTController();
        controller.getPackageList(iccid, deviceId, PackageListInfo.class,
                new JAResultListener<Integer, PackageListInfo>() {
                    @Override
                    public void onResultBack(Integer type, PackageListInfo body, IOException e) {
                        List<PackageListInfo.DataBean> status0 = new ArrayList<>();
                        List<PackageListInfo.DataBean> status1 = new ArrayList<>();
                        List<PackageListInfo.DataBean> status2 = new ArrayList<>();
                        if (type == 1 && body != null) {
                            if ("200".equals(body.getAck()) && body.getData() != null) {
                                // The time is stored only on success. The whole map is replaced,
                                // and packages with a status outside 0 to 2 are dropped.
                                mGetPackListTime = SystemClock.uptimeMillis();

                                //记录套餐包数据
                                if (mPackList != null) {
                                    mPackList.clear();
                                } else {
                                    mPackList = new SparseArray<>(3);
                                }

                                for (PackageListInfo.DataBean d : body.getData()) {
                                    switch (d.getStatus()) {
                                        case 0:
                                            status0.add(d);
                                            break;
                                        case 1:
                                            status1.add(d);
                                            break;
                                        case 2:
                                            status2.add(d);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                mPackList.put(0, status0);
                                mPackList.put(1, status1);
                                mPackList.put(2, status2);

                                if (listener != null) {
                                    // Here success reports 0, the same code as a cache hit, unlike
                                    // checkMobileTraffic, which reports 1.
                                    listener.onCommandResult(deviceId, 0, 0);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onCommandResult(deviceId, -1, 0);
                                }
                            }
                        } else if (listener != null) {
                            listener.onCommandResult(deviceId, -1, 0);
                        }
                    }
                });
    }

    @Override
    public List<PackageListInfo.DataBean> getPackList(int index) {
        long time = mGetPackListTime;
        if (mPackList != null) {
            List<PackageListInfo.DataBean> result = mPackList.get(index);
            // Returns a copy, so callers cannot change the stored list. An index with no list
            // gives an empty list.
            return result == null ? Collections.<PackageListInfo.DataBean>emptyList() : new ArrayList<>(result);
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isFactoryMode() {
        int c = getCardStatus();
        // Card status 2 or 5 means factory mode. The unfetched value -1 does not.
        return c == 2 || c == 5;
    }

    private boolean isUsingOtherCard() {
        // Needs a successful traffic fetch. A card counts as from elsewhere when it cannot be
        // recharged, or when its recharge type is not 1.
        if (isSupport() && mGetTrafficTime != 0 && mSimCardData != null) {
            if (mSimCardData.getCanRecharge() == 0) {
                return true;
            }
            if (mSimCardData.getReChargeBean() != null && mSimCardData.getReChargeBean().getType() != 1) {
                return true;
            }
        }
        return false;
    }

    private boolean isODMAllowOtherCard() {
        // The manager is set up before its shared instance is read, on every call.
        JAODMManager.initManager();
        return !JAODMManager.mJAODMManager.getJaGeneral().isDisableOtherLTECard();
    }

    private boolean isAllowOtherCard() {
        // The device's own answer matters only when the ODM setting forbids other cards. With no
        // answer, the card is allowed.
        if (mIsThisDeviceAllowToUseOtherCard != null && !isODMAllowOtherCard()) {
            return mIsThisDeviceAllowToUseOtherCard;
        }
        return true;
    }

    public boolean maybeLimitByUsingOtherCard() {
        // True when the other-card answer is unknown, or was loaded as "not allowed" but not yet
        // confirmed in this session, and when the ODM forbids other cards and the card is from
        // elsewhere. This is what makes checkMobileTraffic ask the server; once an answer arrives,
        // it returns false.
        return (mIsThisDeviceAllowToUseOtherCard == null
                || (!mHasCheckWhetherAllowToUseOtherCard
                && !mIsThisDeviceAllowToUseOtherCard))
                && !isODMAllowOtherCard()
                && isUsingOtherCard();
    }

    @Override
    public boolean isLimitByUsingOtherCard() {
        // The final verdict, based on the stored answer. With no answer, isAllowOtherCard returns
        // true, so nothing is limited.
        return !isAllowOtherCard() && isUsingOtherCard();
    }
}
