package com.app.jagles.video;

/**
 * Stand-in for the device SDK's native media player (com.app.jagles.video.GLVideoRender). It hands
 * out player handles but has no native player behind them: nothing is ever busy and no download
 * starts.
 */
public class GLVideoRender {

    private static long sNextHandle = 1;

    public static synchronized long GetNativeMediaPlayer(Object owner) {
        return sNextHandle++;
    }

    public static boolean CheckNativeMediaPlayerBusy(long handle) {
        return false;
    }

    public static void ReleaseNativeMediaPlayer(long handle) {
    }

    /**
     * @return false: the stand-in downloads nothing
     */
    public static boolean NativeMediaPlayerDownload(long handle, String remoteUrl, String localUrl, int type) {
        return false;
    }

    public static void StopNativeMediaPlayerDownload(long handle) {
    }
}
