package com.aliyun.iotx.linkvisual.media.video.listener;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's listener
 * (com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener); no public registry serves the SDK.
 */
public interface OnErrorListener {

    void onError(PlayerException e);
}
