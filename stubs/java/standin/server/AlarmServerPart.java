/*
 * Part of the stand-in cloud server: a device's alarm messages, the count a user has read of them, the private push
 * node that also serves them, and the device server that knows a device's online status.
 * - /device/alarm?method=list (access_token, eseeid, date "yyyy-MM-dd <zone hours>", page, count) and list_by_node
 *   (push_node instead of a token): {count: the day's alarms, list: one page of them}.
 * - /device/message?method=read_count (a bare number) and update_read_count (count read now, or reset=1 to set it).
 * - /device/push?method=node_server (eseeids): {list: [{eseeid, pmnode}]} for devices that have a node.
 * - /device/server?method=list_server (eseeids): {list: [{eseeid, svr}]}; list_status (server, eseeids):
 *   {list: [{eseeid, status, sleep_status}]} for the devices on that server, from the accounts' device records.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AlarmServerPart implements CloudServer.Part {

    private final CloudServer server;
    private final Map<String, List<Map<String, Object>>> alarms = new HashMap<>();
    private final Map<String, String> pushNodes = new HashMap<>();
    private final Map<String, String> deviceServers = new HashMap<>();
    private final Map<String, Integer> readCounts = new HashMap<>();
    private int nextAlarmId = 1;

    AlarmServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** An alarm of a device at a time (epoch seconds). */
    public void addAlarm(String eseeId, long time, String type) {
        synchronized (server) {
            alarms.computeIfAbsent(eseeId, k -> new ArrayList<>())
                    .add(CloudServer.map("id", nextAlarmId++, "eseeid", eseeId, "time", time, "type", type));
        }
    }

    /** Gives a device a private push node. */
    public void setPushNode(String eseeId, String node) {
        synchronized (server) {
            pushNodes.put(eseeId, node);
        }
    }

    /** Puts a device on a device server. */
    public void setDeviceServer(String eseeId, String svr) {
        synchronized (server) {
            deviceServers.put(eseeId, svr);
        }
    }

    /** Sets the online status (1 online, 0 offline) and sleep status of a device in every account holding it. */
    public void setDeviceStatus(String eseeId, int status, int sleepStatus) {
        synchronized (server) {
            for (CloudServer.Account a : server.accounts.values()) {
                for (Map<String, Object> device : a.devices) {
                    if (eseeId.equals(device.get("eseeid"))) {
                        device.put("status", status);
                        device.put("sleep_status", sleepStatus);
                    }
                }
            }
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        String method = String.valueOf(r.getParam("method"));
        switch (r.getPath() + "?" + method) {
            case "/device/alarm?list":
                return server.withAccount(r, a -> ownsDevice(a, r.getParam("eseeid")) ? page(r)
                        : CloudServer.error(404, "unknown device"));
            case "/device/alarm?list_by_node":
                String node = pushNodes.get(r.getParam("eseeid"));
                return node != null && node.equals(r.getParam("push_node")) ? page(r)
                        : CloudServer.error(404, "device not on this node");
            case "/device/message?read_count":
                return server.withAccount(r, a -> {
                    Integer count = readCounts.get(readKey(a, r));
                    return count == null ? 0 : count;
                });
            case "/device/message?update_read_count":
                return server.withAccount(r, a -> {
                    int count = Integer.parseInt(r.getParam("count"));
                    Integer read = readCounts.get(readKey(a, r));
                    readCounts.put(readKey(a, r), "1".equals(r.getParam("reset")) || read == null ? count : read + count);
                    return CloudServer.map();
                });
            case "/device/push?node_server": {
                List<Object> list = new ArrayList<>();
                for (String eseeId : ids(r)) {
                    if (pushNodes.containsKey(eseeId)) {
                        list.add(CloudServer.map("eseeid", eseeId, "pmnode", pushNodes.get(eseeId)));
                    }
                }
                return CloudServer.map("list", list);
            }
            case "/device/server?list_server": {
                List<Object> list = new ArrayList<>();
                for (String eseeId : ids(r)) {
                    if (deviceServers.containsKey(eseeId)) {
                        list.add(CloudServer.map("eseeid", eseeId, "svr", deviceServers.get(eseeId)));
                    }
                }
                return CloudServer.map("list", list);
            }
            case "/device/server?list_status":
                return status(r);
            default:
                return null;
        }
    }

    private Object status(RecordedRequest r) {
        List<Object> list = new ArrayList<>();
        for (String eseeId : ids(r)) {
            String svr = deviceServers.get(eseeId);
            if (svr == null || (r.getParam("server") != null && !svr.equals(r.getParam("server")))) {
                continue;
            }
            Map<String, Object> record = null;
            for (CloudServer.Account a : server.accounts.values()) {
                for (Map<String, Object> device : a.devices) {
                    if (record == null && eseeId.equals(device.get("eseeid"))) {
                        record = device;
                    }
                }
            }
            if (record != null) {
                Object sleep = record.get("sleep_status");
                list.add(CloudServer.map("eseeid", eseeId, "status", record.get("status"),
                        "sleep_status", sleep == null ? 0 : sleep));
            }
        }
        return CloudServer.map("list", list);
    }

    /** The day's alarms of the device (the date's day in its time zone), newest first, one page. */
    private Object page(RecordedRequest r) {
        String[] date = String.valueOf(r.getParam("date")).split(" ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int zoneHours = date.length > 1 ? Integer.parseInt(date[1]) : 0;
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", zoneHours)));
        List<Map<String, Object>> day = new ArrayList<>();
        List<Map<String, Object>> all = alarms.get(r.getParam("eseeid"));
        for (int i = all == null ? -1 : all.size() - 1; i >= 0; i--) {
            Map<String, Object> alarm = all.get(i);
            if (format.format(new Date((Long) alarm.get("time") * 1000)).equals(date[0])) {
                day.add(alarm);
            }
        }
        int count = Integer.parseInt(r.getParam("count"));
        int from = Math.min(day.size(), Integer.parseInt(r.getParam("page")) * count);
        return CloudServer.map("count", day.size(), "list", day.subList(from, Math.min(day.size(), from + count)));
    }

    private static boolean ownsDevice(CloudServer.Account a, String eseeId) {
        for (Map<String, Object> device : a.devices) {
            if (String.valueOf(eseeId).equals(device.get("eseeid"))) {
                return true;
            }
        }
        return false;
    }

    private static String readKey(CloudServer.Account a, RecordedRequest r) {
        return a.name + "/" + r.getParam("eseeid") + "/" + r.getParam("date");
    }

    private static List<String> ids(RecordedRequest r) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(r.getParam("eseeids")).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }
}
