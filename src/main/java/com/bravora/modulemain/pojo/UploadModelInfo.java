package com.bravora.modulemain.pojo;

/**
 * The server's answer for one uploaded device model ({@link DeviceModel}): whether it was stored.
 */
public class UploadModelInfo {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
