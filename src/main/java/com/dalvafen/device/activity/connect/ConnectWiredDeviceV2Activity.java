/*
 * Handles the wired-connection variant of device setup. It sends the setup info for the Wi-Fi step
 * and records when that step reports a change. It delays a device search that starts within five
 * seconds of that moment, and turns errors or long timeouts on the Wi-Fi step into the failed
 * screen. All other steps go to the base class.
 */
package com.dalvafen.device.activity.connect;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskExecParam;

public class ConnectWiredDeviceV2Activity extends ConnectDeviceV2Activity {

    private final static String TAG = "MyTaskConnectWired";
    /**
     * Time of the last Wi-Fi-step change in epoch milliseconds; 0 means no such change yet, so no
     * delay applies.
     */
    private long mSetWifiTime = 0L;

    @Override
    protected void getTaskParam(DeviceSetupTag task, TaskExecParam param) {
        switch (task) {
            case SET_WIFI_TO_DEVICE:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            default:
                super.getTaskParam(task, param);
                // Example: Wi-Fi change at t=0 ms and search parameters asked for at t=3000 ms
                // gives a gap of 3000 < 5000, so delayTime becomes 5000; at t=6000 the base
                // class's value is kept.
                if (task == DeviceSetupTag.SEARCH_DEVICE_2 && (System.currentTimeMillis() - mSetWifiTime) < 5 * 1000L) {
                    param.delayTime = 5 * 1000L;
                }
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag task, Object extra) {
        if (task == DeviceSetupTag.SET_WIFI_TO_DEVICE) {
            goToFailedPage(task,false);
        } else {
            super.onTaskError(task, extra);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag task, Object object, boolean bExist) {
        switch (task) {
            case SET_WIFI_TO_DEVICE:
                //记录设置WiFi的时间，用于延迟随后的设备搜索
                mSetWifiTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        super.onTaskChanged(task, object, bExist);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag task, Object object, long retryTime) {
        if(task == DeviceSetupTag.SET_WIFI_TO_DEVICE) {
            // The Wi-Fi step fails once retryTime reaches 40000 and returns true; below that it
            // returns false and leaves the timeout to the caller.
            if (retryTime >= 40 * 1000) {
                goToFailedPage(task,false);
                return true;
            }
            return false;
        } else {
            return super.onTaskTimeout(task, object, retryTime);
        }
    }
}
