/*
 * Device property for OneNet that uses eseeId as both UID and connection key, and keeps the OneNet
 * master key and device id in the third-property map under the two key constants. clone copies the
 * scalar fields into a new instance.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.common.DevProperty;

import java.util.HashMap;
import java.util.Map;

public class OneNetDevProperty extends DevProperty {

    public String eseeId;
    public String tutkId;
    public String system;
    /**
     * -1 is the value returned by getPort until a port is assigned.
     */
    public int port = -1;

    /**
     * OneNetDevice's param entry reads the master key and device id from getThirdProperty using
     * these two keys.
     */
    public static final String KEY_MASTER_KEY = "key_master_key";
    public static final String KEY_ONENET_ID = "key_onenet_id";


    /**
     * 创建新的属性，复制当前的数据
     *
     * @return 克隆生成的属性
     */
    @Override
    public DevProperty clone() {
        OneNetDevProperty property = new OneNetDevProperty();
        // The map reference is shared, not copied, so edits to the clone's third properties also
        // show in the original.
        property.thirdProperty = thirdProperty;
        property.eseeId = eseeId;
        property.tutkId = tutkId;
        property.system = system;
        property.user = user;
        property.password = password;
        property.verify = verify;
        property.port = port;
        return property;
    }


    /**
     * 返回设备的UID
     *
     * @return 设备的UID
     */
    @Override
    public final String getUID() {
        // Same value as getConnectKey, so the UID and the connector header are always identical.
        return eseeId;
    }

    /**
     * 返回该属性对应设备的连接key
     *
     * @return 连接key
     */
    @Override
    public final String getConnectKey() {
        return eseeId;
    }

    @Override
    public Map<String, String> getThirdProperty() {
        // Created on first access, so callers always get a non-null map, and the map is stored
        // back on the property.
        if (thirdProperty == null) {
            thirdProperty = new HashMap<>();
        }
        return thirdProperty;
    }

    @Override
    public final String getVerify(boolean checkUid) {

        // An explicit verify string wins. Otherwise checkUid false gives "user:password" (for
        // example "admin:1234"), and checkUid true gives null.
        if (!TextUtils.isEmpty(verify)) {
            return verify;
        }

        if (!checkUid) {
            return user + ":" + password;
        }
        return null;
    }

    @Override
    public int getPort() {
        return port;
    }
}
