package com.dalvafen.bussiness.log;

import java.util.Map;

/**
 * 代表一条统计点日志
 */
public interface IStsLog {

    /**
     * 返回日志来源(技安/基础系统/个人中心/系统消息)
     *
     * @return
     */
    String getSource();

    /**
     * 返回日志主题（技安日志需要）
     */
    String getTopic();

    /**
     * 返回日志TAG(如先锋:801)
     *
     * @return
     */
    int getTag();

    /**
     * 返回日志内容
     *
     * @return
     */
    Map<String, Object> getContent();

    /**
     * 直接返回JSON字串
     *
     * @return
     */
    String getJson();

}
