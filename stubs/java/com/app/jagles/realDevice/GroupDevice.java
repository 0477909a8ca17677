package com.app.jagles.realDevice;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.Player;

/**
 * Stand-in for the device SDK's group device (com.app.jagles.realDevice.GroupDevice): a user's
 * group of cameras taken from other devices. The cameras stay bound to their own devices, so each
 * operation on an index goes to the camera there, and through it to that device's connector.
 */
public class GroupDevice extends JADevice {

    public GroupDevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    /**
     * The cameras keep the devices they belong to.
     */
    @Override
    public void initCamera() {
    }

    /**
     * A group has no connection of its own.
     */
    @Override
    public Connector getConnector() {
        return null;
    }

    private MonitorDevice parentOf(int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? null : camera.getParentDevice();
    }

    @Override
    public boolean isConnected(int index) {
        MonitorDevice parent = parentOf(index);
        return parent != null && parent.isConnected(getCamera(index).getChannel());
    }

    @Override
    public Player createLivePlayer(int channel) {
        MonitorDevice parent = parentOf(channel);
        return parent == null ? null : parent.createLivePlayer(getCamera(channel).getChannel());
    }

    @Override
    public Player createPlaybackPlayer(int channel) {
        MonitorDevice parent = parentOf(channel);
        return parent == null ? null : parent.createPlaybackPlayer(getCamera(channel).getChannel());
    }

    @Override
    public Options getOptions(int... index) {
        int i = index.length > 0 ? index[0] : 0;
        MonitorDevice parent = parentOf(i);
        return parent == null ? null : parent.getOptions(getCamera(i).getChannel());
    }

    @Override
    public int setPlayMode(int mode) {
        for (MonitorCamera camera : mCameras) {
            camera.getParentDevice().setPlayMode(mode);
        }
        return 0;
    }

    @Override
    public void setPlayAudioIndex(int index) {
        MonitorDevice parent = parentOf(index);
        if (parent != null) {
            parent.setPlayAudioIndex(getCamera(index).getChannel());
        }
    }

    @Override
    public int getAllStreamSpeed() {
        int speed = 0;
        for (MonitorCamera camera : mCameras) {
            speed += camera.getParentDevice().getAllStreamSpeed();
        }
        return speed;
    }

    @Override
    public void cancelVcon(Object result) {
        for (MonitorCamera camera : mCameras) {
            camera.getParentDevice().cancelVcon(result);
        }
    }

    /**
     * Backups are made from a device, not from a group.
     */
    @Override
    public int startBackup(int id, int channel, String path, int start, int end) {
        return ERR_NO_CAMERA;
    }

    @Override
    public int stopBackup(int recordId, int backupId) {
        return ERR_NO_CAMERA;
    }
}
