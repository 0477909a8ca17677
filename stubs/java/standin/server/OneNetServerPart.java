/*
 * Part of the stand-in cloud server: the OneNet video platform's REST paths (the host the system property
 * "onenet.api.host" names), for the OneNet cameras. It keeps each camera in memory: its master key, whether it is
 * online, its records, its settings, the PTZ moves it was sent, whether it talks, and its stream levels. A command with
 * qos 1 is answered as the camera would (cmd_status 4, its answer in Base64 in dev_resp.resp_data), one with
 * qos 0 as delivered (cmd_status 2). Errors: errno 2 wrong api-key, 10 camera offline, 404 unknown camera.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OneNetServerPart implements CloudServer.Part {

    private static final String PREFIX = "/ipc/video/";

    private final CloudServer server;
    private final Gson gson = new Gson();
    private final Map<String, Camera> cameras = new LinkedHashMap<>();

    private static final class Camera {
        final String masterKey;
        boolean online = true;
        boolean talking;
        final List<String[]> records = new ArrayList<>();
        final JsonObject settings = new JsonObject();
        final List<Map<String, Object>> ptz = new ArrayList<>();
        final Map<Integer, Integer> streamLevels = new HashMap<>();

        Camera(String masterKey) {
            this.masterKey = masterKey;
        }
    }

    public OneNetServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** Adds a camera, online, reachable with the master key. */
    public void addCamera(String deviceId, String masterKey) {
        synchronized (server) {
            cameras.put(deviceId, new Camera(masterKey));
        }
    }

    public void setOnline(String deviceId, boolean online) {
        synchronized (server) {
            cameras.get(deviceId).online = online;
        }
    }

    /** Adds a record of a channel (0 is the first); times GMT, "yyyy-MM-dd HH:mm:ss". */
    public void addRecord(String deviceId, int channel, String begin, String end) {
        synchronized (server) {
            cameras.get(deviceId).records.add(new String[]{String.valueOf(channel + 1), begin, end});
        }
    }

    /** Sets a value of the camera's settings (as a getting session reads them). */
    public void putSetting(String deviceId, String key, Object value) {
        synchronized (server) {
            cameras.get(deviceId).settings.add(key, JsonParser.parseString(gson.toJson(value)));
        }
    }

    /** The camera's settings as JSON text. */
    public String getSettings(String deviceId) {
        synchronized (server) {
            return cameras.get(deviceId).settings.toString();
        }
    }

    /** The PTZ commands the camera got, each {channel_id, stop, cmd, speed}. */
    public List<Map<String, Object>> getPtzCommands(String deviceId) {
        synchronized (server) {
            return new ArrayList<>(cameras.get(deviceId).ptz);
        }
    }

    public boolean isTalking(String deviceId) {
        synchronized (server) {
            return cameras.get(deviceId).talking;
        }
    }

    /** The stream level a channel (0 is the first) was switched to, or null. */
    public Integer getStreamLevel(String deviceId, int channel) {
        synchronized (server) {
            return cameras.get(deviceId).streamLevels.get(channel + 1);
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        if (!r.getPath().startsWith(PREFIX)) {
            return null;
        }
        String path = r.getPath().substring(PREFIX.length());
        String key = r.getHeader("api-key");
        if ("device/QryDevStatus".equals(path)) {
            List<Object> devices = new ArrayList<>();
            for (String id : String.valueOf(r.getParam("devIds")).split(",")) {
                Camera camera = cameras.get(id.trim());
                if (camera != null) {
                    if (!camera.masterKey.equals(key)) {
                        return failure(2, "auth failed");
                    }
                    devices.add(CloudServer.map("dev_id", id.trim(), "online", camera.online));
                }
            }
            return CloudServer.map("errno", 0, "error", "succ", "result", CloudServer.map("devices", devices));
        }
        Camera camera = cameras.get(r.getParam("device_id"));
        if (camera == null) {
            return failure(404, "unknown device");
        }
        if (!camera.masterKey.equals(key)) {
            return failure(2, "auth failed");
        }
        if (!camera.online) {
            return failure(10, "device offline");
        }
        if ("play_address".equals(path)) {
            return success(CloudServer.map("addr", "127.0.0.1:1935", "accessToken",
                    UUID.randomUUID().toString().replace("-", "")));
        }
        if (!"cmds".equals(path)) {
            return failure(404, "not served: " + r.getPath());
        }
        JsonObject command;
        try {
            command = JsonParser.parseString(r.getBody()).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            return delivered(); // voice data
        }
        Object answer = command.has("cmdId") ? platform(camera, command) : custom(camera, command);
        if (answer instanceof Map && ((Map<?, ?>) answer).containsKey("errno")) {
            return answer;
        }
        if (!"1".equals(r.getParam("qos"))) {
            return delivered();
        }
        String text = answer instanceof String ? (String) answer : gson.toJson(answer);
        return success(CloudServer.map("cmd_uuid", UUID.randomUUID().toString(), "cmd_status", 4,
                "dev_resp", CloudServer.map("resp_data",
                        Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)))));
    }

    /** Commands of the platform's own (cmdId): record list, stream level, PTZ. */
    private Object platform(Camera camera, JsonObject command) {
        JsonObject cmd = command.getAsJsonObject("cmd");
        int channel = cmd.get("channel_id").getAsInt();
        switch (command.get("cmdId").getAsInt()) {
            case 10: {
                String start = cmd.get("start_time").getAsString();
                String end = cmd.get("end_time").getAsString();
                List<Object> found = new ArrayList<>();
                for (String[] record : camera.records) {
                    // the times sort as text; a record counts when it overlaps the asked span
                    if (record[0].equals(String.valueOf(channel)) && record[1].compareTo(end) < 0
                            && record[2].compareTo(start) > 0) {
                        found.add(CloudServer.map("beginTime", record[1], "endTime", record[2]));
                    }
                }
                int perPage = Math.max(1, cmd.get("per_page").getAsInt());
                int page = Math.max(1, cmd.get("page").getAsInt());
                int from = Math.min(found.size(), (page - 1) * perPage);
                return CloudServer.map("rvods", found.subList(from, Math.min(found.size(), from + perPage)),
                        "page_total", (found.size() + perPage - 1) / perPage);
            }
            case 6:
                camera.streamLevels.put(channel, cmd.get("level").getAsInt());
                return CloudServer.map();
            case 7:
                camera.ptz.add(CloudServer.map("channel_id", channel, "stop", cmd.get("stop").getAsInt(),
                        "cmd", cmd.get("cmd").getAsInt(), "speed", cmd.get("speed").getAsInt()));
                return CloudServer.map();
            default:
                return failure(404, "unknown cmdId");
        }
    }

    /** The app's own commands (onenet_cmd): voice on and off, and the camera's settings protocol. */
    private Object custom(Camera camera, JsonObject command) {
        switch (command.get("onenet_cmd").getAsInt()) {
            case 1:
                camera.talking = true;
                return CloudServer.map();
            case 2:
                camera.talking = false;
                return CloudServer.map();
            case 3: {
                JsonObject proto = command.getAsJsonObject("remote_proto");
                if ("set".equals(proto.get("Method").getAsString())) {
                    for (Map.Entry<String, JsonElement> value : proto.getAsJsonObject("Values").entrySet()) {
                        camera.settings.add(value.getKey(), value.getValue());
                    }
                    return CloudServer.map("Result", "OK");
                }
                return camera.settings.toString();
            }
            default:
                return failure(404, "unknown onenet_cmd");
        }
    }

    private static Map<String, Object> success(Object data) {
        return CloudServer.map("errno", 0, "error", "succ", "data", data);
    }

    private static Map<String, Object> delivered() {
        return success(CloudServer.map("cmd_uuid", UUID.randomUUID().toString(), "cmd_status", 2));
    }

    private static Map<String, Object> failure(int errno, String error) {
        return CloudServer.map("errno", errno, "error", error);
    }
}
