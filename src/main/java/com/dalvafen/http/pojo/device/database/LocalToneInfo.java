/*
 * Describes one tone entry for a device identified by eseeid: its index, an id string, a Chinese
 * and an English name, and the fromRecorder flag. Values pass straight through the constructor or
 * setters with no validation.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalToneInfo {
    private Long _id;
    private String eseeid;
    /**
     * Plain int with no range check; an unset value reads as 0, the same as an explicit 0.
     */
    private int toneIndex;
    private String toneId;
    private String toneNameCN;
    private String toneNameEN;
    private boolean fromRecorder;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getToneIndex() {
        return toneIndex;
    }

    public void setToneIndex(int toneIndex) {
        this.toneIndex = toneIndex;
    }

    public String getToneId() {
        return toneId;
    }

    public void setToneId(String toneId) {
        this.toneId = toneId;
    }

    public String getToneNameCN() {
        return toneNameCN;
    }

    public void setToneNameCN(String toneNameCN) {
        this.toneNameCN = toneNameCN;
    }

    public String getToneNameEN() {
        return toneNameEN;
    }

    public void setToneNameEN(String toneNameEN) {
        this.toneNameEN = toneNameEN;
    }

    public boolean getFromRecorder() {
        return fromRecorder;
    }

    public void setFromRecorder(boolean fromRecorder) {
        this.fromRecorder = fromRecorder;
    }

    /**
     * toneNameCN and toneNameEN are adjacent String parameters, so swapping them compiles and
     * stores each name under the other language.
     */
    public LocalToneInfo(Long _id, String eseeid, int toneIndex, String toneId,
                         String toneNameCN, String toneNameEN, boolean fromRecorder) {
        this._id = _id;
        this.eseeid = eseeid;
        this.toneIndex = toneIndex;
        this.toneId = toneId;
        this.toneNameCN = toneNameCN;
        this.toneNameEN = toneNameEN;
        this.fromRecorder = fromRecorder;
    }

    /**
     * Leaves _id and the strings null, toneIndex 0 and fromRecorder false.
     */
    public LocalToneInfo() {
    }
}
