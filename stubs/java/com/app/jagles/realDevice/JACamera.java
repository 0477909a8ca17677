// Stand-in for the device SDK's P2P camera (com.app.jagles.realDevice.JACamera).
package com.app.jagles.realDevice;

import android.content.Context;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.battery.Battery;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.TalkSession;

/**
 * Stand-in for the device SDK's P2P camera (com.app.jagles.realDevice.JACamera). Its operations go
 * to the stand-in connector through the base class; the record search, talk, PTZ and battery of
 * the SDK are not stood in, so it offers none of them.
 */
public class JACamera extends MonitorCamera {

    public JACamera(CamProperty property) {
        super(property);
    }

    @Override
    public Events getEvents() {
        return null;
    }

    @Override
    public TalkSession getTalkSession(Context context) {
        return null;
    }

    @Override
    public PTZ getPTZ() {
        return null;
    }

    @Override
    public Battery getBattery() {
        return null;
    }
}
