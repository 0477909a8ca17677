/*
 * Part of the stand-in cloud server: device sharing by QR code (/share/device). An owner gets a share code for one of
 * its devices with a permission and a life; another account that uses the code gets the device in its device list,
 * marked with the share id and its own entry among the device's target users. A share lives as that marked copy: the
 * owner lists and deletes the shares of its devices, the other account deletes what was shared to it.
 * Errors: 3520 unknown code, 3522 code expired, 3524 already shared to this account, 3525 own device, 3526 the device
 * is gone, 404 unknown device or share.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShareServerPart implements CloudServer.Part {

    private static final long DEFAULT_CODE_LIFE_SECONDS = 600;

    private final CloudServer server;
    private final Map<String, Code> codes = new HashMap<>();
    private long nextShareId = 1;

    ShareServerPart(CloudServer server) {
        this.server = server;
    }

    private static final class Code {
        final String owner;
        final String eseeId;
        final int permission;
        final long expiration;

        Code(String owner, String eseeId, int permission, long expiration) {
            this.owner = owner;
            this.eseeId = eseeId;
            this.permission = permission;
            this.expiration = expiration;
        }
    }

    // ----------------------------- operator API -----------------------------

    /** Lets a share code run out. */
    public void expireCode(String token) {
        synchronized (server) {
            Code code = codes.get(token);
            if (code != null) {
                codes.put(token, new Code(code.owner, code.eseeId, code.permission, CloudServer.now() - 1));
            }
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        if (!"/share/device".equals(r.getPath())) {
            return null;
        }
        String method = String.valueOf(r.getParam("method"));
        return server.withAccount(r, a -> {
            switch (method) {
                case "get_qrcode":
                case "new_get_qrcode":
                    return newCode(a, r);
                case "use_qrcode":
                case "new_use_qrcode":
                    return useCode(a, r.getParam("token"));
                case "list":
                    return list(a);
                case "delete":
                    return delete(a, r.getParam("share_id"));
                default:
                    return CloudServer.error(404, "not served: /share/device?method=" + method);
            }
        });
    }

    private Object newCode(CloudServer.Account a, RecordedRequest r) {
        Map<String, Object> device = ownDevice(a, r.getParam("eseeid"));
        if (device == null) {
            return CloudServer.error(404, "unknown device");
        }
        long life = r.getParam("life") == null ? DEFAULT_CODE_LIFE_SECONDS : Long.parseLong(r.getParam("life"));
        String token = UUID.randomUUID().toString().replace("-", "");
        Code code = new Code(a.name, r.getParam("eseeid"), Integer.parseInt(r.getParam("share_permission")),
                CloudServer.now() + life);
        codes.put(token, code);
        return CloudServer.map("url", server.getBaseUrl() + "/share/device?method=new_use_qrcode&token=" + token,
                "expiration", code.expiration, "eseeid", code.eseeId, "token", token);
    }

    private Object useCode(CloudServer.Account a, String token) {
        Code code = token == null ? null : codes.get(token);
        if (code == null) {
            return CloudServer.error(3520, "unknown share code");
        }
        if (code.expiration < CloudServer.now()) {
            return CloudServer.error(3522, "share code expired");
        }
        if (code.owner.equals(a.name)) {
            return CloudServer.error(3525, "own device");
        }
        CloudServer.Account owner = server.accounts.get(code.owner);
        Map<String, Object> device = owner == null ? null : ownDevice(owner, code.eseeId);
        if (device == null) {
            return CloudServer.error(3526, "the shared device is gone");
        }
        for (Map<String, Object> each : a.devices) {
            if (code.eseeId.equals(each.get("eseeid"))) {
                return CloudServer.error(3524, "already shared to this account");
            }
        }
        String shareId = String.valueOf(nextShareId++);
        Map<String, Object> copy = new LinkedHashMap<>(device);
        copy.put("share_id", shareId);
        copy.put("share_owner", owner.name);
        List<Object> targets = new ArrayList<>();
        targets.add(CloudServer.map("share_id", shareId, "username", a.name, "share_permission", code.permission));
        copy.put("target_user", targets);
        a.devices.add(copy);
        return copy;
    }

    /** The account's own devices that are shared, each with the users it is shared to. */
    private Object list(CloudServer.Account a) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> device : a.devices) {
            if (device.get("share_id") != null) {
                continue;
            }
            List<Object> targets = new ArrayList<>();
            for (Map<String, Object> copy : sharesOf(a.name)) {
                if (device.get("eseeid").equals(copy.get("eseeid"))) {
                    targets.addAll((List<?>) copy.get("target_user"));
                }
            }
            if (!targets.isEmpty()) {
                Map<String, Object> shared = new LinkedHashMap<>(device);
                shared.put("target_user", targets);
                list.add(shared);
            }
        }
        return CloudServer.map("count", list.size(), "list", list);
    }

    /** Deletes shares by id: of the account's devices (as owner) or shared to the account. */
    private Object delete(CloudServer.Account a, String shareIds) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(shareIds).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        int removed = 0;
        for (CloudServer.Account each : server.accounts.values()) {
            for (Iterator<Map<String, Object>> it = each.devices.iterator(); it.hasNext(); ) {
                Map<String, Object> device = it.next();
                if (ids.contains(String.valueOf(device.get("share_id")))
                        && (each == a || a.name.equals(device.get("share_owner")))) {
                    it.remove();
                    removed++;
                }
            }
        }
        return removed == 0 ? CloudServer.error(404, "unknown share") : CloudServer.map("count", removed);
    }

    private List<Map<String, Object>> sharesOf(String owner) {
        List<Map<String, Object>> shares = new ArrayList<>();
        for (CloudServer.Account each : server.accounts.values()) {
            for (Map<String, Object> device : each.devices) {
                if (owner.equals(device.get("share_owner"))) {
                    shares.add(device);
                }
            }
        }
        return shares;
    }

    private static Map<String, Object> ownDevice(CloudServer.Account a, String eseeId) {
        for (Map<String, Object> device : a.devices) {
            if (device.get("share_id") == null && String.valueOf(eseeId).equals(device.get("eseeid"))) {
                return device;
            }
        }
        return null;
    }
}
