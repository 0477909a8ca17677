/*
 * Reads the "INTENT_ORDER_ID" int extra from the host activity's intent into orderId, keeping the
 * current orderId when the extra is absent.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.chenenyu.router.template.ParamInjector;

public class CloudStoreActivity02$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object host) {
    CloudStoreActivity02 object = (CloudStoreActivity02) host;
    object.orderId = object.getIntent().getExtras().getInt("INTENT_ORDER_ID", object.orderId);
  }
}
