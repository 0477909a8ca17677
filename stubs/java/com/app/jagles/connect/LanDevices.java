// Stand-in for cameras on the local network: their side of the app's LAN messages (search, Wi-Fi list, Wi-Fi info).
package com.app.jagles.connect;

import com.dalvafen.device.task.wifi.TaskScanLanDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Devices on the local network: listens where the app's LAN messages go on this machine (127.0.0.1, the
 * devices' port) and answers as devices do: a search ({"method":"search"}) with every device's JSON; a
 * request for the Wi-Fi networks a device sees (cmd 107, by its id) with the networks it was given, names in
 * Base64; the home Wi-Fi for the device (cmd 114) with "res" 0. Each command ("cmd") is kept, in order.
 */
public final class LanDevices implements AutoCloseable {

    private final DatagramSocket socket;
    private final String[] answers;
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private volatile String[] networks = new String[0];

    public LanDevices(String... answers) throws IOException {
        this.answers = answers;
        socket = new DatagramSocket(TaskScanLanDevice.SEARCH_PORT, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                DatagramPacket message = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(message);
                    for (String reply : replies(new String(message.getData(), 0, message.getLength(), StandardCharsets.UTF_8))) {
                        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(bytes, bytes.length, message.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "lan-devices");
        thread.setDaemon(true);
        thread.start();
    }

    /** A device's answer to a search; model null for a camera, else "NVR", "TABLENVR" or "GATEWAY". */
    public static String device(String eseeId, String model, int channels) {
        return String.format(Locale.US, "{\"eseeid\":\"%s\",\"deviceID\":\"D%s\",%s\"channelCount\":%d,"
                        + "\"deviceType\":0,\"ip\":\"127.0.0.1\",\"port\":80,\"version\":\"1.0\",\"UID\":\"\"}",
                eseeId, eseeId, model == null ? "" : "\"model\":\"" + model + "\",", channels);
    }

    /** The Wi-Fi networks the devices see, by name. */
    public LanDevices seeing(String... ssids) {
        networks = ssids;
        return this;
    }

    /** The commands the devices were sent, in order. */
    public List<JSONObject> getReceived() {
        return new ArrayList<>(received);
    }

    private List<String> replies(String text) {
        List<String> replies = new ArrayList<>();
        try {
            JSONObject message = new JSONObject(text);
            if ("search".equals(message.optString("method"))) {
                for (String answer : answers) {
                    replies.add(answer);
                }
                return replies;
            }
            if (!message.has("cmd")) {
                return replies;
            }
            received.add(message);
            JSONObject reply = new JSONObject().put("id", message.opt("id")).put("res", 0);
            if (message.getInt("cmd") == 107) {
                if (!isHere(message.optString("eseeid"))) {
                    return replies;
                }
                JSONArray aps = new JSONArray();
                for (String ssid : networks) {
                    aps.put(new JSONObject().put("ssid", Base64.getEncoder().encodeToString(ssid.getBytes(StandardCharsets.UTF_8)))
                            .put("encrypt", true).put("rssi", -50));
                }
                reply.put("result", new JSONObject().put("APs", aps));
            }
            replies.add(reply.toString());
        } catch (JSONException e) {
            // not a message of the devices' protocol
        }
        return replies;
    }

    private boolean isHere(String eseeId) throws JSONException {
        for (String answer : answers) {
            if (eseeId.equals(new JSONObject(answer).optString("eseeid"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        socket.close();
    }
}
