/*
 * Pairs an org.json JSONArray with a key name, both public mutable fields.
 */
package com.dalvafen.bussiness.pojo;

import org.json.JSONArray;

public class JSONArrayInfo {

    public String keyName;
    public JSONArray array;

}
