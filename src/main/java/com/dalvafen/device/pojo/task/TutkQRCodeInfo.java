/*
 * Plain Serializable holder for fields named DUID, chNum, model, VER and PT, with a getter and
 * setter for each and no validation.
 */
package com.dalvafen.device.pojo.task;

import java.io.Serializable;

public class TutkQRCodeInfo implements Serializable {
    private String DUID;

    /**
     * Defaults to 0 when unset, unlike the String fields, which default to null.
     */
    private int chNum;

    private String model;

    private String VER;

    private String PT;

    public String getDUID() {
        return DUID;
    }

    public void setDUID(String DUID) {
        this.DUID = DUID;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }

    public String getPT() {
        return PT;
    }

    public void setPT(String PT) {
        this.PT = PT;
    }
}
