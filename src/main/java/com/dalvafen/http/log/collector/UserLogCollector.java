/*
 * Declares setting the login mode for the User statistics log.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface UserLogCollector extends IStsLogCollector {

    // 设置登录模式
    void mode(int mode);
}
