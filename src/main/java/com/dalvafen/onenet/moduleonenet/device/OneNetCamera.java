/*
 * A OneNet camera that lazily creates its event, talk and PTZ helpers, binds each one to itself
 * and then reuses it on later calls.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.content.Context;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.battery.Battery;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.TalkSession;

public class OneNetCamera extends MonitorCamera {

    public OneNetCamera(int id) {
        super(id);
    }

    public OneNetCamera(CamProperty property) {
        super(property);
    }

    /**
     * 用于生产告警事件Events。
     *
     * @return 告警处理类的继承类对象。
     */
    @Override
    public Events getEvents() {
        // Created once and bound to this camera; later calls return the same object.
        if (mEvents == null) {
            mEvents = new OneNetEvent();
            mEvents.bindCamera(this);
        }
        return mEvents;
    }

    /**
     * 用于生成对讲场景资源类TalkSession。
     *
     * @return 对讲会话类的继承类对象。
     */
    @Override
    public TalkSession getTalkSession(Context context) {
        // The OneNetTalk is built once and bound to both this camera and its device connector, but
        // a session is requested from it on every call.
        if (mTalk == null) {
            mTalk = new OneNetTalk();


            mTalk.bindCamera(this);
            mTalk.bindConnector(getConnector());
        }
        return mTalk.getSession(context);
    }

    /**
     * 用于生成云台服务类PTZ。
     *
     * @return 云台服务类的继承类对象。
     */
    @Override
    public PTZ getPTZ() {
        if (mPTZ == null) {
            Boolean support = getOptions().supportPTZ();
            // While support is still unknown (null) or true the controller is built; if support is
            // false, null is returned, and the check runs again on each later call.
            if (support==null||support) {//在未获取状态前，或者支持的情况下
                mPTZ = new OneNetPTZController();
                mPTZ.bindCamera(this);
            }
        }

        return mPTZ;
    }

    /**
     * 用于生成电池信息类Battery。
     *
     * @return 电池信息类的继承类对象。
     */
    @Override
    public Battery getBattery() {
        // No battery information exists for this camera type; callers receive null.
        return null;
    }
}
