/*
 * Declares one operation that receives a P2P log string.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface P2PLogCollector extends IStsLogCollector {

    void content(String log);
}
