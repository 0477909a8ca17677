package com.aliyun.iotx.linkvisual.media.video.listener;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's listener
 * (com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener); no public registry serves the SDK.
 */
public interface OnRenderedFirstFrameListener {

    void onRenderedFirstFrame();
}
