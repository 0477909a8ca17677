/*
 * Stand-in for the native audio library libJAAud behind AudCore (voice detection only, the part the app calls),
 * as a Robolectric shadow listed in robolectric.properties: Robolectric instruments AudCore, so its
 * System.loadLibrary does nothing and these methods answer its native ones. A 16-bit little-endian PCM frame
 * counts as voice when its RMS level is above a small threshold.
 */
package standin.shadows;

import com.app.jagles.audio.BytesTransUtil;
import com.dalvafen.moduleaudio.core.AudCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(AudCore.class)
public class ShadowAudCore {

    /** RMS level (of 32767) above which a frame is voice: about -50 dBFS. */
    static final int VOICE_LEVEL = 100;

    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private final Map<Long, Integer> mVadHandles = new ConcurrentHashMap<>();

    @Implementation
    protected long createVadHandle(int sampleRate, int inputcount, int outputcount) {
        long handle = sNextHandle.getAndIncrement();
        mVadHandles.put(handle, sampleRate);
        return handle;
    }

    /** 1 for voice, 0 for silence, -1 for a handle that is not open. */
    @Implementation
    protected int processVad(long vhandle, byte[] data) {
        if (!mVadHandles.containsKey(vhandle)) {
            return -1;
        }
        return isVoice(data) ? 1 : 0;
    }

    @Implementation
    protected int destroyVadHandle(long vadHandle) {
        return mVadHandles.remove(vadHandle) == null ? -1 : 0;
    }

    static boolean isVoice(byte[] pcm) {
        short[] samples = BytesTransUtil.Bytes2Shorts(pcm);
        if (samples.length == 0) {
            return false;
        }
        double sum = 0;
        for (short sample : samples) {
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / samples.length) > VOICE_LEVEL;
    }
}
