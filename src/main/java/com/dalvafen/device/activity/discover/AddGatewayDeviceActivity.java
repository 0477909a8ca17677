/*
 * Widens the common LAN search to recorders and turns a tapped result into setup info for the
 * connect screen. Only a result that may still be added and is a LanDeviceInfo goes on. Its
 * channel count, type, IDs and version are copied, and its reported model picks the setup type and
 * serial prefix. ConnectDeviceActivity then opens with the info under "INTENT_SETUP_INFO".
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.view.View;

import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 局域网添加网关/NVR: searches cameras, recorders and gateways; a tap on a device that may still be
 * added goes on to connecting it as a gateway-type device, whose serial number tells its kind.
 */
public abstract class AddGatewayDeviceActivity extends AddCommonDeviceActivity {

    @Override
    protected boolean needToScanNVR() {
        return true;
    }

    @Override
    public void onDeviceItemClicked(View itemView, String eseeId, Object device, boolean checkable) {
        // An entry that cannot be checked shows the already-exists toast and opens nothing.
        if (!checkable) {
            showToast(SrcStringManager.SRC_addDevice_already_exists);
            return;
        }
        if (!(device instanceof LanDeviceInfo)) {
            return;
        }
        LanDeviceInfo info = (LanDeviceInfo) device;
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);
        setupInfo.setChannelCount(info.getChannelCount());
        setupInfo.setDeviceType(info.getDeviceType());
        setupInfo.setDeviceId(info.getDeviceID());
        setupInfo.setTutkIdWritten(info.getUID());
        setupInfo.setCorseeVersion(info.getVersion());
        // Example: model "NVR" with eseeId 12345 gives GATEWAY and serial "JAN12345". A model that
        // is neither TABLENVR nor NVR, null included, gives GATEWAY and "JAG".
        if (DeviceType.TABLENVR.getName().equals(info.getModel())) {
            setupInfo.setType(DeviceSetupType.TABLENVR);
            setupInfo.setSerialId("JAT" + eseeId);
        } else if (DeviceType.NVR.getName().equals(info.getModel())) {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            setupInfo.setSerialId("JAN" + eseeId);
        } else {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            setupInfo.setSerialId("JAG" + eseeId);
        }
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }
}
