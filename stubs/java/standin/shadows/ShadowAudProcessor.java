/*
 * Stand-in for the native audio library libJAAud behind AudProcessor (the echo canceller the app configures,
 * starts, feeds and stops), as a Robolectric shadow listed in robolectric.properties. No far-end sound is
 * given to it, so there is no echo to take out: a frame comes back as it went in.
 */
package standin.shadows;

import com.dalvafen.moduleaudio.core.AudConfig;
import com.dalvafen.moduleaudio.core.AudProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(AudProcessor.class)
public class ShadowAudProcessor {

    @Implementation
    protected String getVersion() {
        return "JAAud stand-in 1.0";
    }

    @Implementation
    protected int config(AudConfig config) {
        return 0;
    }

    @Implementation
    protected int start(int frameSize) {
        return 0;
    }

    @Implementation
    protected byte[] process(byte[] data) {
        return Arrays.copyOf(data, data.length);
    }

    @Implementation
    protected int stop() {
        return 0;
    }
}
