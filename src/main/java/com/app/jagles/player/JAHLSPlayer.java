/*
 * Plays back a device's recording through the shared JAConnectorV2 player calls, on top of the
 * JAPlayer base class. start and stop first defer to the base class, then run the connector start
 * or stop as ThreadPool tasks under mPlayerLock, with mPlayStarted telling the stop task whether a
 * start task actually ran. Progress comes back through onProgress, which posts to the surface
 * view, dismisses loading and fires the first-frame listener once per start, then forwards every
 * time update. Capture results and record durations arrive through mDeviceEventCallback, which the
 * constructor registers and release unregisters; durations are summed only under key 0.
 */
package com.app.jagles.player;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.realDevice.JADevProperty;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.listener.OnPlayProgressListener;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 平台回看播放实现
 */
public class JAHLSPlayer extends JAPlayer implements OnPlayProgressListener {
    private static final String TAG = "JAHLSPlayer";

    public JAHLSPlayer(MonitorDevice monitorDevice) {
        super(monitorDevice);
        // Registers the event callback so capture results and record durations reach this player;
        // release removes it again.
        monitorDevice.registerEventCallback(this.mDeviceEventCallback);
    }

    @Override
    public void release() {
        // Skips all cleanup when the base class says this player should not be released.
        if (!super.shouldRelease()) {
            return;
        }

        // Undoes the setPlayProgressListener call made by the start task.
        JAConnectorV2.getInstance().clearPlayProgressListener(this);

        if (this.mMonitorDevice != null) {
            this.mMonitorDevice.unregisterEventCallback(this.mDeviceEventCallback);
        }

        super.release();
    }

    @Override
    public void capture(String filePath, int flag, int channel) {
        // Channel is ignored here; only the file path and flag go to the connector.
        JAConnectorV2.getInstance().playerCapture(filePath,flag);
    }

    @Override
    public boolean start() {
        boolean start = super.start();
        if (start) {
            // The loading view for index 0 stays up until onProgress handles the first progress
            // update.
            this.mRenderHelper.showLoading(0);

            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips the connector start when the player was stopped before the pool ran
                    // this task.
                    if (JAHLSPlayer.this.mIsStopped) {
                        return;
                    }
                    // Set before locking so a later stop task knows the connector playback must be
                    // stopped.
                    JAHLSPlayer.this.mPlayStarted = true;
                    try {
                        JAHLSPlayer.this.mPlayerLock.lock();
                        // Reset so the next onProgress call dismisses loading and notifies the
                        // first-frame listener again.
                        JAHLSPlayer.this.mNotifyFirstFrame = false;
                        if (mMonitorDevice != null) {
                            // Registered before playerStartPlay so progress reported once playback
                            // begins is delivered to onProgress.
                            JAConnectorV2.getInstance().setPlayProgressListener(JAHLSPlayer.this);
                            String connectID = mMonitorDevice.getConnectKey();
                            String ddns = ((JADevProperty) mMonitorDevice.getProperty()).getDDNS();
                            // Starts playback with the device's connect key and DDNS value; the
                            // numeric arguments are fixed.
                            JAConnectorV2.getInstance().playerStartPlay(0,connectID,ddns,0,0);

                            JAConnectorV2.getInstance().playerChangeReplayMode(0);
                        }
                    } finally {
                        // Unlocking in finally keeps a failing connector call from leaving stop
                        // tasks blocked on mPlayerLock.
                        JAHLSPlayer.this.mPlayerLock.unlock();
                    }
                }
            });
        }
        return start;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> property) {
        //do nothing
    }

    @Override
    public boolean stop() {
        boolean stop = super.stop();
        if (stop) {
            if(this.mRenderHelper != null) {
                // Loading is hidden right away on the caller's thread, while the connector stop
                // runs later on the pool.
                this.mRenderHelper.dismissLoading(0);
            }
            // Cleared so isPlaying returns false immediately, before the stop task runs.
            this.mNotifyFirstFrame = false;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Only a start task that actually ran leads to playerStopPlay; clearing the
                    // flag makes repeated stops skip it.
                    if (JAHLSPlayer.this.mPlayStarted) {
                        JAHLSPlayer.this.mPlayStarted = false;
                        try {
                            // Same lock as the start task, so start and stop connector calls never
                            // overlap.
                            JAHLSPlayer.this.mPlayerLock.lock();
                            JAConnectorV2.getInstance().playerStopPlay();
                        } finally {
                            JAHLSPlayer.this.mPlayerLock.unlock();
                        }
                    }
                }
            });
        }
        return stop;
    }

    @Override
    public void startRecording(String filePath, int channel) {
        // Bookkeeping runs only when the connector reports that recording began; a stored 0 marks
        // the channel as recording.
        if (JAConnectorV2.getInstance().playerStartRecord(filePath)) {
            this.mTotalRecordDurations.put(channel, 0);
            this.mRecordFiles.put(channel, filePath);
            if (this.mRecordCallback != null) {
                this.mRecordCallback.onRecordStart();
            }
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean shouldTransfer) {
        // No file entry means no recording is active on this channel, so nothing is stopped and
        // false is returned.
        String file = this.mRecordFiles.get(channel);
        if (file == null) {
            return false;
        }

        JAConnectorV2.getInstance().playerStopRecord();

        // For channel 0, removing the entry makes onRecordDuration ignore later reports, since its
        // lookup then yields -1.
        this.mTotalRecordDurations.delete(channel);
        this.mRecordFiles.remove(channel);

        if (this.mRecordCallback != null) {
            this.mRecordCallback.onRecordStop(file, shouldTransfer);
        }

        return true;
    }

    @Override
    public int getAllStreamSpeed() {
        // No stream speed is measured for this playback, so 0 is returned.
        return 0;
    }

    @Override
    protected Object getProperty(String property, int channel) {
        // Stream state is reported as true and stream type as 0 for any channel; other properties
        // come from the base class.
        return "PROP_STREAM_STATE".equals(property)
                ? true : "PROP_STREAM_TYPE".equals(property)
                ? 0 : super.getProperty(property, channel);
    }

    @Override
    public void onProgress(final int realTime, final int totalTime) {
        // Checked here and again inside the posted task, because a stop can happen between posting
        // and running.
        if (this.mIsStopped) {
            return;
        }
        this.mJAGLSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (JAHLSPlayer.this.mIsStopped) {
                    return;
                }
                // The first progress update after a start counts as the first rendered frame:
                // loading is dismissed and the listener fired once.
                if (!JAHLSPlayer.this.mNotifyFirstFrame) {
                    JAHLSPlayer.this.mNotifyFirstFrame = true;
                    JAHLSPlayer.this.mRenderHelper.dismissLoading(0);
                    if (JAHLSPlayer.this.mOnRenderedFirstFrameListener != null) {
                        JAHLSPlayer.this.mOnRenderedFirstFrameListener.onRenderedFirstFrame(JAHLSPlayer.this.mMonitorDevice, 0);
                    }
                }
                if (JAHLSPlayer.this.mFrameResultListener != null) {
                    // realTime is cast to long before multiplying so large values cannot overflow
                    // int, e.g. 12 becomes 12000; totalTime passes unchanged and channel is 0.
                    JAHLSPlayer.this.mFrameResultListener.onFrame((long) realTime * 1000, totalTime, 0);
                }
            }
        });
    }

    @Override
    public boolean pause() {
        // The connector pause only follows when the base class accepts the state change; resume
        // below works the same way.
        if (super.pause()) {
            JAConnectorV2.getInstance().playerPausePlay();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean resume() {
        if (super.resume()) {
            JAConnectorV2.getInstance().playerResumePlay();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isPlaying(int channel) {
        // Every channel gets the same answer: true once a progress update has been handled since
        // the last start or stop.
        return mNotifyFirstFrame;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Written by the start task, the stop caller and the posted progress task, hence volatile.
     */
    private volatile boolean mNotifyFirstFrame = false;

    /**
     * Set by the start task and read and cleared by the stop task, so a stop with no started
     * playback skips playerStopPlay.
     */
    private boolean mPlayStarted;
    /**
     * Serializes the connector start and stop calls made from pool threads.
     */
    private final ReentrantLock mPlayerLock = new ReentrantLock();

    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onCaptureResult(int result, int width, int height) {
            if (JAHLSPlayer.this.mIsStopped) {
                return;
            }
            // Each registered capture callback is told success as result == 1, along with the
            // image width and height.
            if (JAHLSPlayer.this.mCaptureCallbackList != null && JAHLSPlayer.this.mCaptureCallbackList.size() > 0) {
                for (CaptureCallback callback : JAHLSPlayer.this.mCaptureCallbackList) {
                    callback.onCapture(result == 1, width, height);
                }
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 2;
        }

        @Override
        public void onRecordDuration(long duration, int channel) {
            if (JAHLSPlayer.this.mIsStopped) {
                return;
            }
            // A -1 default means nothing is tracked under key 0, so the report is ignored.
            if (JAHLSPlayer.this.mTotalRecordDurations.get(0, -1) == -1) {
                return;
            }
            // Each report adds to the running total, e.g. a stored 3000 plus a report of 500 gives
            // 3500, which is stored and passed to onRecording.
            int totalDuration = (int) (JAHLSPlayer.this.mTotalRecordDurations.get(0, -1) + duration);
            JAHLSPlayer.this.mTotalRecordDurations.put(0, totalDuration);

            if (JAHLSPlayer.this.mRecordCallback != null) {
                JAHLSPlayer.this.mRecordCallback.onRecording(totalDuration, 0);
            }
        }
    };

}
