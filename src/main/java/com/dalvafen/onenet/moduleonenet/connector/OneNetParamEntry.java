package com.dalvafen.onenet.moduleonenet.connector;

import com.dalvafen.bussiness.device.IParamEntry;

/**
 * OneNet模块参与连接与云端交互的参数，通过IParamEntry交给connector，
 * connector会直接转换为该类型。
 */
public abstract class OneNetParamEntry implements IParamEntry {

    /**
     * 获取OneNet的Master Key
     *
     * @return Master Key
     */
    public abstract String getMasterKey();

    /**
     * 获取OneNet的设备ID
     *
     * @return 设备ID
     */
    public abstract String getOneNetId();

}
