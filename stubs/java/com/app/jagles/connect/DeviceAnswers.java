// Part of the stand-in for the device SDK's P2P connector (com.app.jagles.connect.JAConnectorV2):
// the devices that answer setting commands.
package com.app.jagles.connect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices that the stand-in connector reaches with setting commands. A test puts a device's
 * settings under its connect key, the way a real device holds them; the connector then answers
 * the commands sent to that key from them ("get": every setting the device holds; "set": the
 * values are stored) and keeps each command it was sent. A key not put here stays unreachable.
 */
public final class DeviceAnswers {

    /** What takes a device's reply: the session that sent the command. */
    public interface Reply {
        void onReply(String json, JSONObject reply);
    }

    private static final Map<String, JSONObject> sDevices = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> sReceived = new ConcurrentHashMap<>();

    private DeviceAnswers() {
    }

    /** A device that answers at the connect key with the given settings. */
    public static void put(String connectKey, JSONObject settings) {
        sDevices.put(connectKey, settings);
        sReceived.put(connectKey, new CopyOnWriteArrayList<JSONObject>());
    }

    /** No device answers any more. */
    public static void clear() {
        sDevices.clear();
        sReceived.clear();
    }

    /** The commands the device at the connect key received, in order. */
    public static List<JSONObject> getReceived(String connectKey) {
        List<JSONObject> received = sReceived.get(connectKey);
        return received == null ? new ArrayList<JSONObject>() : new ArrayList<>(received);
    }

    /**
     * Stores one setting of the device at the connect key, as the device does when told it.
     *
     * @return false when no device answers at the key
     */
    static boolean store(String connectKey, String name, Object value) {
        JSONObject settings = sDevices.get(connectKey);
        if (settings == null) {
            return false;
        }
        synchronized (settings) {
            try {
                settings.put(name, value);
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the device's reply to the command, or null when no device answers at the key
     */
    static String answer(String connectKey, String command) {
        JSONObject settings = sDevices.get(connectKey);
        if (settings == null) {
            return null;
        }
        try {
            JSONObject request = new JSONObject(command);
            sReceived.get(connectKey).add(request);
            synchronized (settings) {
                if ("set".equals(request.optString("Method"))) {
                    JSONObject values = request.optJSONObject("Values");
                    for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext(); ) {
                        String key = keys.next();
                        settings.put(key, values.get(key));
                    }
                    return "{}";
                }
                return settings.toString();
            }
        } catch (JSONException e) {
            return "{}";
        }
    }
}
