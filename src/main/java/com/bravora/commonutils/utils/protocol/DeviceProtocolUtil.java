package com.bravora.commonutils.utils.protocol;

import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages sent straight to a device (over the LAN or Bluetooth): one JSON object
 * {"cmd": command, name: value, ...} whose values are the arguments, in the order the command
 * names them.
 * <ul>
 * <li>107: the Wi-Fi networks the device sees, asked by multicast (eseeid, id)</li>
 * <li>114: the home Wi-Fi for the device (id, ssid, password, token; SSID and password in Base64)</li>
 * <li>115: the Wi-Fi networks the device sees, asked over Bluetooth (id)</li>
 * </ul>
 * The device answers with the same "id" and "res" 0 when it did what was asked.
 */
public class DeviceProtocolUtil {

    private static final SparseArray<String[]> COMMANDS = new SparseArray<>();

    static {
        COMMANDS.put(107, new String[]{"eseeid", "id"});
        COMMANDS.put(114, new String[]{"id", "ssid", "password", "token"});
        COMMANDS.put(115, new String[]{"id"});
    }

    /**
     * @return the message, or null for a command this app does not send
     */
    public static String getString(int cmd, Object... args) {
        String[] names = COMMANDS.get(cmd);
        if (names == null) {
            return null;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("cmd", cmd);
            for (int i = 0; i < names.length && i < args.length; i++) {
                message.put(names[i], args[i] == null ? JSONObject.NULL : args[i]);
            }
        } catch (JSONException e) {
            return null;
        }
        return message.toString();
    }
}
