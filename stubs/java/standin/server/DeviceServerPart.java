/*
 * Part of the stand-in cloud server: the device steps of adding a device that CloudServer itself does not serve.
 * Groups are changed (renamed, cameras joined) and lose cameras; devices known to the cloud answer their details and
 * their TUTK bond; the temporary devices of an account are listed (a device shared to the account is removed by
 * ShareServerPart). A device paired by QR code is found once it has reported (query_qrcode with its cloud ID as code:
 * "status" 1 with its details, 0 before; error 3803 when another account holds it).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceServerPart implements CloudServer.Part {

    private final CloudServer server;
    /** Devices the cloud knows by their cloud ID: their serial, channels, type and TUTK ID. */
    private final Map<String, Map<String, Object>> records = new HashMap<>();
    /** Devices an account holds for a while (on trial, shared for a time), by account. */
    private final Map<String, List<Map<String, Object>>> tempDevices = new HashMap<>();
    /** Devices that read a pairing code off a phone and reported to the cloud. */
    private final Set<String> paired = new HashSet<>();

    public DeviceServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** Makes a device known to the cloud (as made in the factory); tutkId may be null. */
    public void putDeviceRecord(String eseeId, String serial, int channelCount, int deviceType, String tutkId) {
        synchronized (server) {
            records.put(eseeId, CloudServer.map("sn", serial, "channel_count", channelCount,
                    "devicetype", deviceType, "tutkid", tutkId));
        }
    }

    /** Lets an account hold a device for a while; devicePassword is the key a monopolized device keeps. */
    public void addTempDevice(String account, String eseeId, String nickname, String devicePassword) {
        synchronized (server) {
            List<Map<String, Object>> list = tempDevices.computeIfAbsent(account, k -> new ArrayList<>());
            list.add(CloudServer.map("eseeid", eseeId, "nickname", nickname, "device_password", devicePassword,
                    "device_id", 0, "isTemp", true));
        }
    }

    /** The device read the pairing code off the phone, joined the network and reported to the cloud. */
    public void reportPairedDevice(String eseeId) {
        synchronized (server) {
            paired.add(eseeId);
        }
    }

    /** Puts a device shared by another user into the account; returns nothing, the share id names it. */
    public void addSharedDevice(String account, String eseeId, String nickname, String shareId) {
        synchronized (server) {
            CloudServer.Account a = server.accounts.get(account);
            a.devices.add(CloudServer.map("device_id", 0, "eseeid", eseeId, "nickname", nickname,
                    "share_id", shareId, "status", 1));
        }
    }

    /** The account's groups as the group list returns them. */
    public List<Map<String, Object>> getGroups(String account) {
        synchronized (server) {
            CloudServer.Account a = server.accounts.get(account);
            return a == null ? new ArrayList<>() : new ArrayList<>(a.groups);
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        String method = String.valueOf(r.getParam("method"));
        switch (r.getPath()) {
            case "/device/manage":
                if ("info".equals(method) && records.containsKey(r.getParam("eseeid"))) {
                    return records.get(r.getParam("eseeid"));
                }
                if ("query_qrcode".equals(method)) {
                    return server.withAccount(r, a -> queryPaired(a, r.getParam("code")));
                }
                if ("temp_list".equals(method)) {
                    return server.withAccount(r, a -> {
                        List<Map<String, Object>> list = tempDevices.getOrDefault(a.name, new ArrayList<>());
                        return CloudServer.map("count", list.size(), "list", list);
                    });
                }
                return null;
            case "/device/tutk":
                if ("single_bond".equals(method)) {
                    Map<String, Object> record = records.get(r.getParam("serial"));
                    return record == null || record.get("tutkid") == null ? CloudServer.map()
                            : CloudServer.map("eseeid", r.getParam("serial"), "tutkid", record.get("tutkid"));
                }
                return null;
            case "/device/group":
                if ("modify".equals(method) || "delete_camera".equals(method)) {
                    return server.withAccount(r, a -> changeGroup(a, method, r));
                }
                return null;
            default:
                return null;
        }
    }

    private Object queryPaired(CloudServer.Account a, String eseeId) {
        for (CloudServer.Account other : server.accounts.values()) {
            for (Map<String, Object> device : other.devices) {
                if (other != a && String.valueOf(eseeId).equals(device.get("eseeid"))) {
                    return CloudServer.error(3803, "device bound to another account");
                }
            }
        }
        Map<String, Object> record = records.get(eseeId);
        if (!paired.contains(eseeId) || record == null) {
            return CloudServer.map("eseeid", eseeId, "status", 0);
        }
        return CloudServer.map("eseeid", eseeId, "status", 1, "serial_id", record.get("sn"),
                "channel_count", record.get("channel_count"), "devicetype", record.get("devicetype"),
                "tutkid", record.get("tutkid"));
    }

    private Object changeGroup(CloudServer.Account a, String method, RecordedRequest r) {
        Map<String, Object> group = null;
        for (Map<String, Object> each : a.groups) {
            if (String.valueOf(each.get("group_id")).equals(r.getParam("group_id"))) {
                group = each;
            }
        }
        if (group == null) {
            return CloudServer.error(404, "unknown group");
        }
        if ("modify".equals(method)) {
            if (r.getParam("group_name") != null) {
                group.put("group_name", r.getParam("group_name"));
                group.put("name", r.getParam("group_name"));
            }
            if (r.getParam("nickname") != null) {
                group.put("nickname", r.getParam("nickname"));
            }
            if (r.getParam("cameras") != null) {
                // the cameras named join the group; those taken out are deleted one by one (delete_camera)
                Set<String> ids = cameraIds(group);
                for (JsonElement id : JsonParser.parseString(r.getParam("cameras")).getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                putCameraIds(group, ids);
            }
            return group;
        }
        Set<String> ids = cameraIds(group);
        if (!ids.remove(r.getParam("camera_id"))) {
            return CloudServer.error(404, "camera not in group");
        }
        putCameraIds(group, ids);
        return CloudServer.map();
    }

    private static Set<String> cameraIds(Map<String, Object> group) {
        Set<String> ids = new LinkedHashSet<>();
        Object json = group.get("camera_ids");
        if (json != null) {
            for (JsonElement id : JsonParser.parseString(json.toString()).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static void putCameraIds(Map<String, Object> group, Set<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(Long.parseLong(id));
        }
        group.put("camera_ids", array.toString());
    }
}
