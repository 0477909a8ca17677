package com.bravora.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import standin.server.CloudServer;

/**
 * What the main module's tests share: a signed-in account with a device, and a plain download.
 */
final class MainTestSupport {

    private MainTestSupport() {
    }

    /**
     * Signs a new account in on the stand-in server with one device (with the given fields, name and
     * value by turns), and lets the device list fetch it,
     * as the home screen does after the start.
     */
    static DeviceWrapper signInWithDevice(CloudServer server, int channelCount, Object... fields) {
        String account = UUID.randomUUID() + "@example.com";
        String token = server.addAccount(account, "secret1");
        UserCache.getInstance().setUserName(account);
        UserCache.getInstance().setAccessToken(token);
        String eseeId = String.valueOf(100000000 + (UUID.randomUUID().hashCode() & 0xffffff));
        server.addDevice(account, eseeId, "Garden", channelCount);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            server.getDevices(account).get(0).put((String) fields[i], fields[i + 1]); // what the server lists of it
        }
        DeviceListManager.getDefault().clear(); // the previous account's list, which a test may have left refreshing
        DeviceListManager.getDefault().refresh(null);
        AppRunner.waitFor(() -> DeviceListManager.getDefault().findDevice(eseeId) != null, 5000);
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(eseeId);
        assertNotNull("the device list did not fetch " + eseeId, wrapper);
        return wrapper;
    }

    static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
