/*
 * Implements every callback of OnListChangedListener with an empty body, so a subclass can
 * override only the list events it needs and ignore the rest.
 */
package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public class ListChangedCallback implements OnListChangedListener {

    @Override
    public void onDeviceRemoved(DeviceWrapper removed) {

    }

    @Override
    public void onDeviceAdded(DeviceWrapper added) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceWrapper changed) {

    }

    @Override
    public void onCameraCountChanged(DeviceWrapper groupDevice, int oldCount, int newCount) {

    }

    @Override
    public void onCommandResult(int commandResultCode) {

    }

    @Override
    public void onRefreshCompleted(int resultCode,boolean isCache) {

    }
}
