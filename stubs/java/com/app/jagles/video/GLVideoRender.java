package com.app.jagles.video;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device SDK's native media player (com.app.jagles.video.GLVideoRender). It hands
 * out player handles but has no native player behind them: nothing is ever busy. A download of a
 * local stream file writes the stream to the target file as it is (the native remuxer is not stood
 * in), telling the player's owner its progress the way the native player does, through the owner's
 * OnPlayfileProgress(duration, progress, finish).
 */
public class GLVideoRender {

    private static long sNextHandle = 1;
    private static final Map<Long, Object> sOwners = new ConcurrentHashMap<>();

    public static synchronized long GetNativeMediaPlayer(Object owner) {
        long handle = sNextHandle++;
        sOwners.put(handle, owner);
        return handle;
    }

    public static boolean CheckNativeMediaPlayerBusy(long handle) {
        return false;
    }

    public static void ReleaseNativeMediaPlayer(long handle) {
        sOwners.remove(handle);
    }

    /**
     * @param remoteUrl the stream: a local file
     * @param duration  the stream's length in seconds
     * @return false when the stream can't be read or the file can't be written
     */
    public static boolean NativeMediaPlayerDownload(long handle, String remoteUrl, String localUrl, int duration) {
        File source = new File(remoteUrl);
        if (!source.isFile()) {
            return false;
        }
        long total = source.length();
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(localUrl)) {
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                done += len;
                if (done < total) {
                    progress(handle, duration, (int) (duration * done / total), false);
                }
            }
        } catch (IOException e) {
            return false;
        }
        progress(handle, duration, duration, true);
        return true;
    }

    public static void StopNativeMediaPlayerDownload(long handle) {
    }

    private static void progress(long handle, int duration, int progress, boolean finish) {
        Object owner = sOwners.get(handle);
        if (owner == null) {
            return;
        }
        try {
            owner.getClass().getMethod("OnPlayfileProgress", int.class, int.class, boolean.class)
                    .invoke(owner, duration, progress, finish);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
