package com.dalvafen.bussiness.player.listener;

import java.util.Map;

public interface PlayPropertyOperator {

    /**
     * 属性变化
     * @param properties 设备属性
     */
    void onPropertyChanged(Map<String, Object> properties);

    /**
     * 获取属性
     * @param key 设备ID
     * @param historyType 回看
     * @return 对应ID的属性
     */
    Object get(String key, int historyType);
}
