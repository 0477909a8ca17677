/*
 * Part of the stand-in cloud server: device upkeep. The NVR firmware fix (POST /device/firmware, method
 * check_fix_nvr: the fix state of each device; method fix_nvr: the waiting fixes start) and the device models the
 * app reports (POST /device/manage, method upload_model).
 *
 * A fix state is "-1" unknown (no fix known for the device), "0" waiting, "1" fixing, "2" fixed, "3" failed; the
 * operator puts a device's fix in waiting and, as the device would report, ends it.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceUpkeepServerPart implements CloudServer.Part {

    private final CloudServer server;
    private final Map<String, Integer> fixStates = new LinkedHashMap<>();
    private final Set<String> models = new LinkedHashSet<>();

    public DeviceUpkeepServerPart(CloudServer server) {
        this.server = server;
    }

    // ============================= operator API =============================

    /** Sets a device's NVR fix state: 0 waiting, 1 fixing, 2 fixed, 3 failed. */
    public synchronized void setNvrFixState(String eseeId, int state) {
        fixStates.put(eseeId, state);
    }

    /** A device's NVR fix state, -1 when none is known. */
    public synchronized int getNvrFixState(String eseeId) {
        Integer state = fixStates.get(eseeId);
        return state == null ? -1 : state;
    }

    /** The reported device models, each "eseeid/module", in the order they came. */
    public synchronized List<String> getModels() {
        return new ArrayList<>(models);
    }

    // ============================= routes =============================

    @Override
    public synchronized Object route(HttpExchange exchange, RecordedRequest r) {
        String method = String.valueOf(r.getParam("method"));
        if (r.getPath().equals("/device/firmware") && (method.equals("check_fix_nvr") || method.equals("fix_nvr"))) {
            List<Object> list = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(String.valueOf(r.getParam("eseeids"))).getAsJsonArray()) {
                String eseeId = id.getAsString();
                if (method.equals("fix_nvr") && getNvrFixState(eseeId) == 0) {
                    fixStates.put(eseeId, 1);
                }
                list.add(CloudServer.map("eseeid", eseeId, "status", String.valueOf(getNvrFixState(eseeId))));
            }
            return CloudServer.map("list", list);
        }
        if (r.getPath().equals("/device/manage") && method.equals("upload_model")) {
            return server.withAccount(r, account -> uploadModels(r));
        }
        return null;
    }

    private List<Object> uploadModels(RecordedRequest r) {
        List<Object> results = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(String.valueOf(r.getParam("models"))).getAsJsonArray()) {
            JsonObject model = element.getAsJsonObject();
            String eseeId = model.has("eseeid") ? model.get("eseeid").getAsString() : "";
            String module = model.has("module") ? model.get("module").getAsString() : "";
            boolean stored = !eseeId.isEmpty() && !module.isEmpty();
            if (stored) {
                models.add(eseeId + "/" + module);
            }
            results.add(CloudServer.map("eseeid", eseeId, "module", module, "success", stored));
        }
        return results;
    }
}
