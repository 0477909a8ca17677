/*
 * Abstract HLS player that stores a data source and a cache path and fixes its type to TYPE_HLS.
 */
package com.dalvafen.bussiness.player;

/**
 * Desc : HLS播放器
 */
public abstract class HLSPlayer extends Player {

    public static final String PROP_CACHE_ON = "PROP_CACHE_ON";

    //数据流地址
    private String mDataSource;
    //缓存存放的位置
    private String mCachePath;


    public HLSPlayer() {
        super();
        // Registering a Boolean default lets Player.onPropertyChanged accept Boolean updates for
        // this key; unregistered keys are ignored.
        mPropertyValue.put(PROP_CACHE_ON, false);
    }

    public void setDataSource(String dataSource) throws IllegalArgumentException {
        mDataSource = dataSource;
    }

    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    @Override
    public final int getType() {
        return TYPE_HLS;
    }
}
