/*
 * Holds a capture's absolute path and time, plus public type and code fields.
 */
package com.dalvafen.bussiness.pojo;

public class CaptureRequest {
    private String absolutePath;
    private long time;
    public int type;
    public int code;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public CaptureRequest(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * Zero counts as an unset code: is(0) always returns false, so a match needs a non-zero code
     * equal to this.code.
     */
    public boolean is(int code){
        return this.code != 0 && this.code == code;
    }

}
