/*
 * Drives a OneNet camera end to end against the server's OneNet handler. Before each test a fresh
 * camera id is registered with that handler, and a temporary device is built from a DeviceInfo
 * carrying OneNet third-party data. The tests then go through the device's connector, live player,
 * record search, PTZ, talk session, options and server API helper. They check both the callbacks
 * and the requests the server recorded. Results are captured in local arrays or lists and polled
 * with waitFor; the handler, id and device set in addCamera are the state every test shares.
 */
package com.dalvafen.onenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.jagles.audio.BytesTransUtil;
import com.app.jagles.audio.PCMA;
import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.RecordResult;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;
import com.dalvafen.moduleaudio.TestMicrophone;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.onenet.moduleonenet.api.OneNetServerAPIHelper;
import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.OneNetServerPart;
import standin.server.RecordedRequest;
import standin.shadows.ShadowOneNetConnector;

/** Jobs 28-35: a OneNet camera, registered at the start, against the stand-in of the OneNet host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneNetTest extends ServerTestBase {

    private OneNetServerPart oneNet;
    private String id;
    private OneNetDevice device;

    @Before
    public void addCamera() {
        oneNet = server.getPart(OneNetServerPart.class);
        // nanoTime gives each test its own camera, so records, settings and talk state left on the
        // server by earlier tests never match.
        id = "on-" + System.nanoTime();
        // The master key is derived from the id, which lets the tests check it later as the
        // api-key header.
        oneNet.addCamera(id, "master-" + id);
        DeviceInfo info = new DeviceInfo();
        info.setEseeid("E" + id);
        info.setChannel_count(1);
        info.setDevice_user("admin");
        info.setThirdDeviceInfo(oneNetCamera(id, "master-" + id));
        // The cast relies on the list manager building a OneNetDevice for the OneNet third
        // channel; any other type would throw ClassCastException.
        device = (OneNetDevice) DeviceListManager.getDefault().createTemporaryDevice(info).getDevice();
    }

    /** What the server tells of a camera on the OneNet platform: its OneNet id and master key. */
    public static ThirdDeviceInfo oneNetCamera(String oneNetId, String masterKey) {
        ThirdParamLinkVisual param = new ThirdParamLinkVisual();
        // The master key travels in the product key field of the link-visual parameter.
        param.setProductKey(masterKey);
        ThirdDeviceInfo third = new ThirdDeviceInfo();
        // Marks the device as OneNet, which decides the device type and connector that the list
        // manager chooses.
        third.setThirdChannel(ThirdDeviceInfo.TYPE_ONENET);
        third.setThirdDeviceId(oneNetId);
        third.setThirdParam(param);
        return third;
    }

    private MonitorCamera camera() {
        // Channel 0 is the only channel, because addCamera sets the channel count to 1.
        return device.getCamera(0);
    }

    @Test
    public void theStartRegistersTheConnectorAndItTellsWhetherTheCameraIsOnline() {
        assertSame(OneNetConnector.getInstance(), device.getConnector());
        List<Integer> statuses = new ArrayList<>();
        device.registerEventCallback(new DeviceEventCallback() {
            @Override
            public void onConnectChanged(MonitorDevice changed, int status, int index) {
                statuses.add(status);
            }
        });

        device.connect(0);
        waitFor(() -> statuses.size() == 1);
        // An online camera must give exactly one status report, 6, and leave the connector
        // reporting connected.
        assertEquals(Collections.singletonList(6), statuses);
        assertTrue(device.getConnector().isConnected(device.getConnectKey(), 0));
        // Moving the clock 61 seconds takes it one second past the 60-second window in which an
        // online answer is reused.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        assertFalse("an online answer holds for a minute", device.getConnector().isConnected(device.getConnectKey(), 0));
        // The first status query must name the camera in devIds and authenticate with its master
        // key.
        RecordedRequest query = server.getRequests("/ipc/video/device/QryDevStatus").get(0);
        assertEquals(id, query.getParam("devIds"));
        assertEquals("master-" + id, query.getHeader("api-key"));

        // With the camera offline, a new connect must report status 2.
        oneNet.setOnline(id, false);
        device.connect(0);
        waitFor(() -> statuses.size() == 2);
        assertEquals(2, (int) statuses.get(1));
    }

    @Test
    public void theLivePlayerAsksForThePlayAddressAndHandsItToTheLinkVisualPlayer() {
        Player player = device.createLivePlayer(0);
        player.bindSurfaceView(new JAGLSurfaceView(AppRunner.app()));
        List<Integer> errors = new ArrayList<>();
        player.setOnPlayErrorListener((failed, scene, channel) -> errors.add(scene));
        // Marks channel 0's stream as on and commits it, so start has a stream to open.
        player.getProperty().put(DevicePlayer.PROP_STREAM_STATE, Collections.singletonMap(0, true)).commit();
        assertTrue((Boolean) player.getProperty().get(DevicePlayer.PROP_STREAM_STATE, 0));

        assertTrue(player.start());
        waitFor(() -> !errors.isEmpty());
        // the address came; the stand-in player opens no stream and says so
        assertEquals(Collections.singletonList(-10), errors);
        // The player's channel 0 is sent to the server as channel_id 1.
        assertEquals("1", server.getRequests("/ipc/video/play_address").get(0).getParam("channel_id"));
        List<String> captures = new ArrayList<>();
        player.addCaptureCallback((ok, screen, command) -> captures.add(ok + " " + screen + " " + command));
        // The listener must receive false together with the screen and command values passed in
        // here (0 and 7).
        player.capture("/tmp/shot.jpg", 0, 7);
        assertEquals("the stand-in player takes no picture", Collections.singletonList("false 0 7"), captures);

        // Setting the stream type to 0 must reach the server as that camera's stream level,
        // followed by a second address fetch and play attempt.
        player.getProperty().put(DevicePlayer.PROP_STREAM_TYPE, 0).commit();
        waitFor(() -> oneNet.getStreamLevel(id, 0) != null);
        assertEquals(0, (int) oneNet.getStreamLevel(id, 0));
        waitFor(() -> errors.size() == 2); // the switched stream's address is fetched and played again

        oneNet.setOnline(id, false);
        errors.clear();
        // Switching the stream off and then on restarts playback while the camera is offline.
        player.getProperty().put(DevicePlayer.PROP_STREAM_STATE, Collections.singletonMap(0, false)).commit();
        player.getProperty().put(DevicePlayer.PROP_STREAM_STATE, Collections.singletonMap(0, true)).commit();
        waitFor(() -> !errors.isEmpty());
        assertEquals("an offline camera gives no address", Collections.singletonList(2), errors);
        player.release();
    }

    @Test
    public void thePlaybackSearchFindsTheCamerasRecordsOfTheDay() {
        // Two records fall inside the searched day and one falls on the next day, so the search
        // must return exactly two.
        oneNet.addRecord(id, 0, "2024-01-02 08:00:00", "2024-01-02 08:10:00");
        oneNet.addRecord(id, 0, "2024-01-02 09:00:00", "2024-01-02 09:05:00");
        oneNet.addRecord(id, 0, "2024-01-03 09:00:00", "2024-01-03 09:05:00");
        int dayStart = 1704153600; // 2024-01-02 00:00:00 GMT
        int[] result = {-1};
        // Searches a window of one day: 86400 seconds from dayStart.
        camera().getEvents().newSession().from(dayStart).to(dayStart + 86400)
                .addListener((searched, code) -> result[0] = code).commit();
        waitFor(() -> result[0] != -1);

        assertEquals(RecordResult.OK, result[0]);
        List<EventProperty> records = camera().getEvents().getAllRecords();
        assertEquals(2, records.size());
        // The first record starts 8 × 3600 = 28800 seconds into the day, that is at 1704182400.
        assertEquals(dayStart + 8 * 3600, records.get(0).getStartTime());
        // The total is 600 + 300 = 900 seconds: a ten-minute record plus a five-minute one.
        assertEquals(900, camera().getEvents().getSecondDuration());
    }

    @Test
    public void ptzMovesAndStopsReachTheCamera() {
        PTZ ptz = camera().getPTZ();
        ptz.moveLeft();
        ptz.stop();
        waitFor(() -> oneNet.getPtzCommands(id).size() == 2);

        // the two requests may arrive in either order
        List<Map<String, Object>> commands = new ArrayList<>(oneNet.getPtzCommands(id));
        // Sorting by the stop flag puts the move request (0) before the stop request (1). The
        // subtraction is safe because both values are 0 or 1.
        commands.sort((a, b) -> (Integer) a.get("stop") - (Integer) b.get("stop"));
        assertEquals(13, commands.get(0).get("cmd"));
        assertEquals(0, commands.get(0).get("stop"));
        assertEquals(6, commands.get(0).get("speed"));
        assertEquals(1, commands.get(1).get("stop"));
    }

    @Test
    public void talkSendsTheMicrophonesVoiceAsALawAndHangsUp() {
        // A silent microphone first, to check that silence produces no voice packets.
        TestMicrophone.hear(false);
        TalkSession talk = camera().getTalkSession(AppRunner.app());
        int[] state = {-1};
        // The call result arrives asynchronously, and code 0 is expected for a connected call.
        talk.call((called, code) -> state[0] = code);
        waitFor(() -> state[0] != -1);
        assertEquals(0, state[0]);
        assertTrue(talk.isConnected());
        assertTrue(oneNet.isTalking(id));

        // Retries talk until it returns 0, since the test treats any other return as not ready
        // yet.
        waitFor(() -> talk.talk(false) == 0);
        waitFor(() -> TestMicrophone.reads() >= 10);
        talk.releaseTalk();
        // A condition that never holds turns this into a plain wait for the given timeout, giving
        // late packets time to reach the server.
        AppRunner.waitFor(() -> false, 200);
        assertTrue("silence is not sent", voicePackets().isEmpty());

        TestMicrophone.hear(true);
        assertEquals(0, talk.talk(false));
        waitFor(() -> TestMicrophone.reads() >= 10);
        talk.releaseTalk();
        waitFor(() -> !voicePackets().isEmpty());
        AppRunner.waitFor(() -> false, 200);
        // Each 16-bit PCM sample becomes one A-law byte, so the encoded frame is half the length
        // of TONE_FRAME.
        byte[] frame = new byte[TestMicrophone.TONE_FRAME.length / 2];
        PCMA.linear2alaw(BytesTransUtil.Bytes2Shorts(TestMicrophone.TONE_FRAME), 0, frame, frame.length);
        int sent = 0;
        for (byte[] packet : voicePackets()) {
            // Each packet starts with a little-endian int giving the payload length, that is the
            // packet length minus HEADER_SIZE.
            ByteBuffer header = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("the header gives the A-law's size", packet.length - ShadowOneNetConnector.HEADER_SIZE,
                    header.getInt());
            // sent runs across all the packets and is taken modulo the frame length. The payloads
            // therefore have to join into the encoded tone repeated, wherever the packet
            // boundaries fall.
            for (int i = ShadowOneNetConnector.HEADER_SIZE; i < packet.length; i++, sent++) {
                assertEquals(frame[sent % frame.length], packet[i]);
            }
        }
        // At least five whole encoded frames must have been sent.
        assertTrue(sent + " bytes", sent >= 5 * frame.length);

        talk.hangup();
        waitFor(() -> !oneNet.isTalking(id));
        assertFalse(oneNet.isTalking(id));
        assertFalse(talk.isBusy());
    }

    /** The binary bodies that reached the camera's command path: voice packets. */
    private static List<byte[]> voicePackets() {
        List<byte[]> packets = new ArrayList<>();
        for (RecordedRequest request : server.getRequests("/ipc/video/cmds")) {
            // Command bodies are JSON and start with a brace; every other body on this path counts
            // as voice.
            if (!request.getBody().startsWith("{")) {
                packets.add(request.getBodyBytes());
            }
        }
        return packets;
    }

    @Test
    public void settingsAreReadAndChangedThroughTheCamerasProtocol() {
        // Settings are preloaded on the server so the get session has values to read back.
        oneNet.putSetting(id, "PTZSpeed", 4);
        oneNet.putSetting(id, "AudioSample", 16000);
        Options options = device.getOptions();
        int[] state = {-1};
        // The listener stores only the session state, which is OK when the read succeeds.
        options.newGetSession().usePassword().appendCapabilitySet()
                .addListener((d, s, session, error) -> state[0] = s).commit();
        waitFor(() -> state[0] != -1);
        assertEquals(OptionSessionCallback.STATE_OK, state[0]);
        assertEquals(4, (int) options.getPTZSpeed());
        assertEquals(16000, (int) options.getAudioSample());

        state[0] = -1;
        // Sets the PTZ speed to 7; both the local options and the server's stored settings must
        // then show 7.
        options.newSetSession().usePassword().ptzCtrlSpeed(7).addListener((d, s, session, error) -> state[0] = s).commit();
        waitFor(() -> state[0] != -1);
        assertEquals(7, (int) options.getPTZSpeed());
        assertTrue(oneNet.getSettings(id), oneNet.getSettings(id).contains("\"PTZSpeed\":7"));
        // The first command carries the device user from addCamera.
        assertTrue(server.getRequests("/ipc/video/cmds").get(0).getBody().contains("\"User\":\"admin\""));
    }

    @Test
    public void theServerHelperReadsOnlineStatusAndMapsPush() {
        // Logs an account in and stores its token, so the helper's server requests are made as
        // that user.
        String token = server.addAccount("onenet@example.com", "secret1");
        UserCache.getInstance().setAccessToken(token);
        OneNetServerAPIHelper helper = new OneNetServerAPIHelper();
        List<Integer> results = new ArrayList<>();

        // The status check takes the device's connect key along with the OneNet id.
        helper.getDeviceServerOnlineStatus(device.getConnectKey(), id, (uid, status, e) -> results.add(status));
        waitFor(() -> results.size() == 1);
        assertEquals("online, asked with the camera's master key", 1, (int) results.get(0));

        helper.mapping(id, 0, (uid, code, e) -> results.add(code));
        waitFor(() -> results.size() == 2);
        helper.checkMappingStatus(id, (uid, status, e) -> results.add(status));
        waitFor(() -> results.size() == 3);
        helper.unMapping(id, (uid, code, e) -> results.add(code));
        waitFor(() -> results.size() == 4);
        helper.checkMappingStatus(id, (uid, status, e) -> results.add(status));
        waitFor(() -> results.size() == 5);
        // In order: online, mapping done, mapped, unmapping done, then not mapped after the unmap.
        assertEquals(List.of(1, 1, 1, 1, 0), results);
    }
}
