/*
 * Contract exposing an ssid, password and enabled flag, with refresh and clear operations.
 */
package com.dalvafen.modulelist.absInterface;

public interface ApAPI {

    void clear();

    String getPwd();

    String getSsid();

    boolean isEnable();

    void refresh();
}
