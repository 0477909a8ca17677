package com.dalvafen.device.activity;

import com.dalvafen.device.task.wifi.TaskScanLanDevice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Devices on the local network for the tests: listens where the app's LAN search goes on this machine
 * (127.0.0.1, the search port) and answers each search message with every device's JSON, as devices do.
 */
final class LanDevices implements AutoCloseable {

    private final DatagramSocket socket;

    LanDevices(final String... answers) throws IOException {
        socket = new DatagramSocket(TaskScanLanDevice.SEARCH_PORT, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(search);
                    for (String answer : answers) {
                        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(bytes, bytes.length, search.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "lan-devices");
        thread.setDaemon(true);
        thread.start();
    }

    /** A device's answer; model null for a camera, else "NVR", "TABLENVR" or "GATEWAY". */
    static String device(String eseeId, String model, int channels) {
        return String.format(Locale.US, "{\"eseeid\":\"%s\",\"deviceID\":\"D%s\",%s\"channelCount\":%d,"
                        + "\"deviceType\":0,\"ip\":\"127.0.0.1\",\"port\":80,\"version\":\"1.0\",\"UID\":\"\"}",
                eseeId, eseeId, model == null ? "" : "\"model\":\"" + model + "\",", channels);
    }

    @Override
    public void close() {
        socket.close();
    }
}
