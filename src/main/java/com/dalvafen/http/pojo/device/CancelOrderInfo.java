/*
 * Exposes del_status through a getter only; with no setter it defaults to 0.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CancelOrderInfo extends BaseInfo {
    private int del_status;

    public int getDel_status() {
        return del_status;
    }
}
