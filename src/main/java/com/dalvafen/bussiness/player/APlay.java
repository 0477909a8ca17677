/*
 * Callback interface through which decoded video frames, OSD overlay data and raw audio bytes are
 * handed to an implementer, one method per kind of payload.
 */
package com.dalvafen.bussiness.player;

/**
 * Desc : APlay接口
 */
public interface APlay {

    void onTextureAvailable(int width, int height, byte[] frameData, long timestamp, int channel, int frameType, int rotation, int format, int stride, long seeekPos);

    void onOSDTextureAvailable(int width, int height, long timestamp, int offsetX, int offsetY, long ext);

    void onOSDTextureAvailable2(String info, long emptyTag);

    void onAudioFrameAvailable(byte[] audioData);

}
