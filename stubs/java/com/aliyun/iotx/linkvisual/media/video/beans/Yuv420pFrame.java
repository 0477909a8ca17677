package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's decoded frame
 * (com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame); no public registry serves the SDK.
 * The stand-in player decodes nothing, so a frame holds no data.
 */
public class Yuv420pFrame {

    public ByteBuffer getDirectBuffer() {
        return null;
    }
}
