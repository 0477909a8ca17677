/*
 * Pairs an org.json JSONObject with a key name, both public mutable fields.
 */
package com.dalvafen.bussiness.pojo;

import org.json.JSONObject;

public class JSONObjectInfo {

    public String keyName;
    public JSONObject object;


}
