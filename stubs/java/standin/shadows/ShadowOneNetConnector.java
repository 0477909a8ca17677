/*
 * Stand-in for the OneNet connector's native code (nativeGetAudioHeadFrame, the header of a voice packet), as a
 * Robolectric shadow listed in robolectric.properties. The header is 36 bytes, little-endian: the payload's size
 * (int), the timestamp (long), the codec tag (8 bytes of ASCII, zero-padded), the sample rate, the bits per sample
 * and the channel (ints) and the speed (float).
 */
package standin.shadows;

import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Implements(OneNetConnector.class)
public class ShadowOneNetConnector {

    public static final int HEADER_SIZE = 36;

    @Implementation
    protected static byte[] nativeGetAudioHeadFrame(int size, long timestamp, String codecTag, int sampleRate,
                                                    int bits, int channel, float speed) {
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(size)
                .putLong(timestamp)
                .put(Arrays.copyOf(codecTag.getBytes(StandardCharsets.US_ASCII), 8))
                .putInt(sampleRate)
                .putInt(bits)
                .putInt(channel)
                .putFloat(speed)
                .array();
    }
}
