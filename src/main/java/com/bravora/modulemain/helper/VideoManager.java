/*
 * Downloads a remote media file to a local path through a native player from GLVideoRender, and
 * passes progress reports to an OnPlayerPlayListener. Each download gets a fresh native handle and
 * adds it to a static list shared by every instance. Before that, it releases any earlier handles
 * the native layer reports as no longer busy. OnPlayfileProgress hands the listener progress
 * before duration, the reverse of its own parameter order.
 */
package com.bravora.modulemain.helper;

import com.app.jagles.video.GLVideoRender;
import com.bravora.modulemain.listenner.OnPlayerPlayListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoManager {

    private long mPlayerHandle;
    private OnPlayerPlayListener mOnPlayerPlayListener;
    /**
     * Handles stay here until a later release pass finds them idle, so busy players survive across
     * instances.
     */
    private static final List<Long> mBusyPlayHandles = new ArrayList<>();

    /**
     * Only idle handles are released and dropped; busy ones wait for the next call.
     * Iterator.remove avoids a ConcurrentModificationException while walking the list.
     */
    private static void releasePlayerHandle() {
        if (!mBusyPlayHandles.isEmpty()) {
            Iterator<Long> iterator = mBusyPlayHandles.iterator();
            long handle = 0;
            while(iterator.hasNext()) {
                handle = iterator.next();
                if (!GLVideoRender.CheckNativeMediaPlayerBusy(handle)) {
                    GLVideoRender.ReleaseNativeMediaPlayer(handle);
                    iterator.remove();
                }
            }
        }
    }

    public void setOnPlayerPlayListener(OnPlayerPlayListener onPlayerPlayListener) {
        mOnPlayerPlayListener = onPlayerPlayListener;
    }

    private void initNativePlayer(){
        releasePlayerHandle();
        // Overwrites the previous handle, which stays in the shared list for a later release pass.
        mPlayerHandle = GLVideoRender.GetNativeMediaPlayer(this);
        mBusyPlayHandles.add(mPlayerHandle);
    }

    /**
     * 回调函数
     */
    public void OnTextureAvaible(int width, int height, byte[] data, long stamp, int foramt, int rotate, int framerate,int audiorate,long extra) {

    }

    public void DoTextureAvaible(int width, int height, byte[] data, long stamp, int foramt, int rotate, int framerate,int audiorate,long extra) {

    }

    public boolean download(String remoteUrl, String localUrl, int type) {
        initNativePlayer();
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle, remoteUrl, localUrl, type);
    }

    public void stopDownload() {
        // Zero means no download has obtained a handle yet.
        if (mPlayerHandle != 0) {
            GLVideoRender.StopNativeMediaPlayerDownload(mPlayerHandle);
        }
    }

    public void release() {
        // Frees only idle handles, this instance's included if idle, and leaves mPlayerHandle set.
        releasePlayerHandle();
        mOnPlayerPlayListener = null;
    }

    public void OnPlayfileProgress(int duration, int progress, boolean finish){
        if (mOnPlayerPlayListener != null) {
            mOnPlayerPlayListener.onProgressChanged(progress, duration, finish);
        }
    }
}
