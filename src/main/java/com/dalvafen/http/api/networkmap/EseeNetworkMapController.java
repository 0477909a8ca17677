/*
 * Sends create, view, edit, search and status requests for service-provider records to endpoints
 * on the general host. Each method puts the access token and its own fields into a HashMap,
 * attaches it to a JARequestBuild with the URL and passes the built request, result Type and
 * listener to the inherited doCall under the shared CLIENT_TAG, returning its long value. Create
 * and edit hand the map and an image path to setMapAndImage together. View, search and status send
 * only the map through setEntity. No request here carries a sign, and the class holds only
 * constants.
 */
package com.dalvafen.http.api.networkmap;

import android.text.TextUtils;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseNetworkMapController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 易视眼服务网点相关的api请求入口实现类
 */
public class EseeNetworkMapController extends BaseNetworkMapController {

    private static final String TAG = "EseeNetworkMapController";

    /**
     * Every request from this class uses the ESEE client, where the IOT controller uses COMMON.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.ESEE;

    public EseeNetworkMapController() {
    }


    /**
     * Creates a record. String fields are copied into the map as given, so a null becomes a null
     * value. Only remark is left out when null or empty. workYear, roleType and mapType are boxed
     * to Integer.
     */
    @Override
    public <T extends BaseInfo> long addServiceProvider(String token,
                                                        String name, String mobile,
                                                        String address, String city,
                                                        String area, String description,
                                                        String operateTime,
                                                        int workYear, int roleType,
                                                        int mapType, String longitude,
                                                        String latitude, String path,
                                                        String contactName, String remark,
                                                        Type dataType,
                                                        JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.getHostName() + "/NewAppApi/ServiceMessage/createServiceData";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("city", city);
        params.put("area", area);
        params.put("description", description);
        params.put("operateTime", operateTime);
        params.put("workYear", workYear);
        params.put("roleType", roleType);
        params.put("mapType", mapType);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("contactName", contactName);
        // The remark key is dropped entirely rather than sent empty, so the request has no remark
        // field when the user gave none.
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);
        // setMapAndImage replaces setEntity here, so the map and the image path are given to the
        // same builder before build().
        requestBuild.setMapAndImage(params, path);
        return doCall(CLIENT_TAG, requestBuild.build(), dataType, listener);
    }

    /**
     * Fetches one record by serviceId, which is boxed to Integer in the map together with the
     * token.
     */
    @Override
    public <T extends BaseInfo> long viewServiceProvider(String token, int serviceId,
                                                         Type dataType,
                                                         JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.getHostName() + "/NewAppApi/ServiceMessage/viewServiceData";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("serviceId", serviceId);

        JARequestBuild requestBuild = new JARequestBuild();
        // setEntity comes before setUrl here and after it elsewhere; either order works because
        // both run before build().
        requestBuild.setEntity(params);
        requestBuild.setUrl(httpUrl);
        return doCall(CLIENT_TAG, requestBuild.build(), dataType, listener);
    }

    /**
     * Takes the same fields as addServiceProvider except mapType, and adds serviceId and
     * serviceReplyId to select the record being changed. The remark rule and the setMapAndImage
     * call follow the create path.
     */
    @Override
    public <T extends BaseInfo> long editServiceProvider(String token, int serviceId,
                                                         int serviceReplyId, String name,
                                                         String mobile, String address,
                                                         String area, String city,
                                                         String description, String operateTime,
                                                         int workYear, String longitude,
                                                         String latitude, String path,
                                                         String contactName, String remark, int roleType,
                                                         Type dataType,
                                                         JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.getHostName() + "/NewAppApi/ServiceMessage/editServiceData";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("serviceId", serviceId);
        params.put("serviceReplyId", serviceReplyId);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("area", area);
        params.put("city", city);
        params.put("description", description);
        params.put("operateTime", operateTime);
        params.put("workYear", workYear);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("roleType", roleType);
        params.put("contactName", contactName);
        // As in create, an empty or null remark is omitted rather than sent.
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setMapAndImage(params, path);
        requestBuild.setUrl(httpUrl);
        return doCall(CLIENT_TAG, requestBuild.build(), dataType, listener);
    }

    /**
     * name and city are put even when null or empty, unlike remark in create and edit, so both
     * keys are always sent.
     */
    @Override
    public <T extends BaseInfo> long searchServiceProvider(String token, String name,
                                                           String city, Type dataType,
                                                           JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.getHostName() + "/NewAppApi/ServiceMessage/searchService";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("name", name);
        params.put("city", city);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(params);
        requestBuild.setUrl(httpUrl);
        return doCall(CLIENT_TAG, requestBuild.build(), dataType, listener);
    }

    /**
     * Sends only the access token; the endpoint's result is decoded into dataType by doCall.
     */
    @Override
    public <T extends BaseInfo> long viewServiceProviderStatus(String token, Type dataType,
                                                         JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.getHostName() + "/NewAppApi/ServiceMessage/serviceStatus";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(params);
        requestBuild.setUrl(httpUrl);
        return doCall(CLIENT_TAG, requestBuild.build(), dataType, listener);
    }
}
