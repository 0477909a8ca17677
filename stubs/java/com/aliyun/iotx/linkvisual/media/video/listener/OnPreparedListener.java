package com.aliyun.iotx.linkvisual.media.video.listener;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's listener
 * (com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener); no public registry serves the SDK.
 */
public interface OnPreparedListener {

    void onPrepared();
}
