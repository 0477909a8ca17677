/*
 * Stand-in for the app's own cloud servers (see CloudServer), its part for the devices of the third-party platforms:
 * the open API's third-party parameters of a device (/device/third?method=param) and the LinkVisual platform's
 * gateway (/third/linkvisual?method=bind|share) that binds such a device to a user or hands it over by a share code.
 * The gateway answers {"code": 200, "data": ...} or {"code": c, "message": m}: 404 unknown device or share code,
 * 2064 device bound to another account, 401 token invalid.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ThirdServiceServerPart implements CloudServer.Part {

    private final CloudServer server;
    private final Map<String, Map<String, Object>> devices = new HashMap<>();
    private final Map<String, String> shares = new HashMap<>();

    ThirdServiceServerPart(CloudServer server) {
        this.server = server;
    }

    /**
     * Puts a device on a third-party platform: channel "2" LinkVisual, "3" OneNet; owner the account it is bound
     * to, or null.
     */
    public void addThirdDevice(String eseeId, String channel, String productKey, String deviceName, String owner) {
        synchronized (server) {
            Map<String, Object> device = CloudServer.map("eseeid", eseeId, "thirdChannel", channel,
                    "productKey", productKey, "deviceName", deviceName, "owner", owner);
            devices.put(eseeId, device);
        }
    }

    /** A share code of the platform that hands the device over; returns the code. */
    public String shareThirdDevice(String eseeId) {
        synchronized (server) {
            String token = UUID.randomUUID().toString().replace("-", "");
            shares.put(token, eseeId);
            return token;
        }
    }

    /** The account a platform device is bound to, or null. */
    public String getOwner(String eseeId) {
        synchronized (server) {
            Map<String, Object> device = devices.get(eseeId);
            return device == null ? null : (String) device.get("owner");
        }
    }

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        String method = String.valueOf(r.getParam("method"));
        if ("/device/third".equals(r.getPath()) && "param".equals(method)) {
            Map<String, Object> device = devices.get(r.getParam("eseeid"));
            if (device == null) {
                return CloudServer.map();
            }
            return CloudServer.map("thirdDeviceId", "third-" + device.get("eseeid"),
                    "bind", device.get("owner") == null ? 0 : 1, "thirdChannel", device.get("thirdChannel"),
                    "thirdParam", CloudServer.map("productKey", device.get("productKey"),
                            "deviceName", device.get("deviceName")));
        }
        if (!"/third/linkvisual".equals(r.getPath())) {
            return null;
        }
        Object reply = server.withAccount(r, account -> {
            Map<String, Object> device;
            if ("bind".equals(method)) {
                device = devices.get(r.getParam("eseeid"));
                if (device != null && (!device.get("productKey").equals(r.getParam("product_key"))
                        || !device.get("deviceName").equals(r.getParam("device_name")))) {
                    device = null;
                }
            } else if ("share".equals(method)) {
                String eseeId = shares.remove(r.getParam("token"));
                device = eseeId == null ? null : devices.get(eseeId);
            } else {
                return CloudServer.map("code", 404, "message", "not served: " + method);
            }
            if (device == null) {
                return CloudServer.map("code", 404, "message", "unknown device or share code");
            }
            if ("bind".equals(method) && device.get("owner") != null && !account.name.equals(device.get("owner"))) {
                return CloudServer.map("code", 2064, "message", "device bound to another account");
            }
            device.put("owner", account.name);
            return CloudServer.map("code", 200, "data", CloudServer.map("iotId", "third-" + device.get("eseeid")));
        });
        return reply instanceof Map && ((Map<?, ?>) reply).containsKey("error")
                ? CloudServer.map("code", 401, "message", "token invalid") : reply;
    }
}
