/*
 * Collects add-device tracking records in memory as two JSON arrays: page entries built from a
 * page name and a time, and setup step objects appended as given. initialize must run first,
 * because it stores the context, creates the shared instance and calls init to create both arrays;
 * until then getInstance returns null. Callers append through the setters and read back the same
 * arrays, not copies, through the getters.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：添加设备埋点<p>
 */
public class AddDeviceLogManage {

    private static Context mContext;
    private static AddDeviceLogManage addDeviceLogManage;
    //界面
    private JSONArray mPageJsonArray;
    //步骤
    private JSONArray mApStepJsonArray;

    public static void initialize(Context context) {
        mContext = context;
        addDeviceLogManage = new AddDeviceLogManage();
        addDeviceLogManage.init();
    }

    public static AddDeviceLogManage getInstance() {
        return addDeviceLogManage;
    }

    /**
     * Creates new empty arrays, so calling it again drops every record collected so far.
     */
    public void init(){
        mPageJsonArray = new JSONArray();
        mApStepJsonArray = new JSONArray();
    }

    /**
     * 存储每个界面的时间
     */
    public void setPageTime(String pageName, long time){
        try {
            JSONObject pageJsonObject = new JSONObject();
            // Each page entry holds the name under key "P" and the time under key "S".
            pageJsonObject.put("P", pageName);
            pageJsonObject.put("S", time);
            mPageJsonArray.put(pageJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getPageJson(){
        return mPageJsonArray;
    }

    /**
     * 存储配网步骤
     */
    public void setApStepJsonArray(JSONObject jsonObject){
        try {
            mApStepJsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public JSONArray getApStepJsonArray(){
        return mApStepJsonArray;
    }
}
