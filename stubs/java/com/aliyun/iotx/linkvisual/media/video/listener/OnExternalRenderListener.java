package com.aliyun.iotx.linkvisual.media.video.listener;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's listener
 * (com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener); no public registry serves the SDK.
 */
public interface OnExternalRenderListener {

    void onVideoFrameUpdate(int width, int height, long timestamp);
}
