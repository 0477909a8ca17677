package com.aliyun.iotx.linkvisual.media.video;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's player error
 * (com.aliyun.iotx.linkvisual.media.video.PlayerException); no public registry serves the SDK.
 */
public class PlayerException extends Exception {

    private final int mSubCode;

    public PlayerException(int subCode, String message) {
        super(message);
        mSubCode = subCode;
    }

    public int getSubCode() {
        return mSubCode;
    }
}
