/*
 * Builds request URLs and JSON command bodies for a device video HTTP API and passes each request,
 * with the access token as header, to the shared JAHttpManager. Results arrive asynchronously
 * through the caller's JAResponseListener. Each public method formats one URL template and usually
 * one body template, then calls request or one of the two requestWithBody overloads, which differ
 * only in text or byte bodies. All URLs share one host, read from the onenet.api.host system
 * property when the class loads. Callers give channel ids starting at 0, and they are sent
 * starting at 1.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;

/**
 * OneNet 对应的二次封装设备端OpenAPI请求
 *
 */
public class OneNetAPIManager {

    private static final String TAG = "OneNetAPIManager";

    //region command type
    private static final int COMMAND_TYPE_START_VOICE = 0X01;
    /**
     * These values are sent as onenet_cmd in the custom command bodies: 0x01 by startVoice, 0x02
     * by stopVoice and 0x03 by sendSettingCommand.
     */
    private static final int COMMAND_TYPE_STOP_VOICE = 0X02;
    private static final int COMMAND_TYPE_SETTING = 0X03;
    //endregion

    //region command method type
    private static final int COMMAND_METHOD_TYPE_PLATFORM = 0;
    /**
     * Fills the type query parameter of SEND_COMMAND: 0 for the fixed cmdId templates (video list,
     * stream switch, PTZ) and 1 for the onenet_cmd bodies and raw voice data.
     */
    private static final int COMMAND_METHOD_TYPE_CUSTOM = 1;
    //endregion

    //region qos
    private static final int COMMAND_QOS_HAS_RESPONSE = 1;
    /**
     * Fills the qos query parameter: 1 for getVideoList, sendSettingCommand and startVoice, and 0
     * for the other SEND_COMMAND calls.
     */
    private static final int COMMAND_QOS_NO_RESPONSE = 0;
    //endregion

    /** System property naming the OneNet video host (ending in "/"), e.g. a stand-in on this machine. */
    public static final String KEY_HOST = "onenet.api.host";
    /**
     * Read once during class initialisation, so setting the property afterwards changes no URL.
     * The host must end in a slash, because each path below is appended without one.
     */
    private static final String TEST_API_ADDRESS = System.getProperty(KEY_HOST, "https://api-video.heclouds.com:8443/");
    /**
     * The format arguments are the device id and the channel number counted from 1; the other
     * query values are fixed.
     */
    private static final String GET_PLAY_ADDRESS = TEST_API_ADDRESS + "ipc/video/play_address?device_id=%s&channel_id=%d&protocol_type=0&timeout=-1";
    private static final String QUERY_DEVICE_STATUS = TEST_API_ADDRESS + "ipc/video/device/QryDevStatus?devIds=%s";
    /**
     * Shared by every command method, with device id, qos and type as arguments: device "D1", qos
     * 1 and type 0 give ...ipc/video/cmds?device_id=D1&qos=1&type=0.
     */
    private static final String SEND_COMMAND = TEST_API_ADDRESS + "ipc/video/cmds?device_id=%s&qos=%d&type=%d";
    private static final String baseUrl = TEST_API_ADDRESS;

    /**
     * The %s for remote_proto is inserted without quotes, so the content given to
     * sendSettingCommand must already be JSON text such as an object.
     */
    private static final String PROTOCOL_COMMAND_SETTING = "{\"onenet_cmd\":%d, \"remote_proto\":%s}";
    private static final String PROTOCOL_COMMAND_START_VOICE = "{\"onenet_cmd\":%d, \"channel\":%d}";
    private static final String PROTOCOL_COMMAND_STOP_VOICE = "{\"onenet_cmd\":%d}";

    /**
     * Body for cmdId 10. The start and end times are placed inside quotes exactly as the caller
     * passes them, and warn_type is always 0.
     */
    private static final String PROTOCOL_GET_VIDEO_LIST = "{\n" +
            "   \"cmdId\":10, \n" +
            "   \"type\":\"video\",\n" +
            "    \"cmd\":{\n" +
            "        \"warn_type\":0,\n" +
            "        \"channel_id\":%d,\n" +
            "        \"start_time\":\"%s\",\n" +
            "        \"end_time\":\"%s\",\n" +
            "        \"page\":%d,\n" +
            "        \"per_page\":%d\n" +
            "    }\n\n" +
            "}";

    private static final String PROTOCOL_SWITCH_STREAM = "{\n" +
            "   \"cmdId\":6, \n" +
            "   \"type\":\"video\",\n" +
            "    \"cmd\":{\n" +
            "        \"channel_id\":%d,\n" +
            "        \"level\":%d\n" +
            "    }\n\n" +
            "}";

    /**
     * Body for cmdId 7; its stop field receives the action argument of sendPTZCommand.
     */
    private static final String PROTOCOL_PTZ_CONTROLLER = "{\n" +
            "   \"cmdId\":7, \n" +
            "   \"type\":\"video\",\n" +
            "    \"cmd\":{\n" +
            "        \"channel_id\":%d,\n" +
            "        \"stop\":%d,\n" +
            "        \"cmd\":%d,\n" +
            "        \"speed\":%d\n" +
            "    }\n\n" +
            "}";

    /**
     * The field is volatile so that the unsynchronised first check in getInstance sees a fully
     * built object.
     */
    private static volatile OneNetAPIManager mInstance;


    /**
     * Double-checked locking: only calls made before the instance exists take the class lock, and
     * only one of them constructs it.
     */
    public static OneNetAPIManager getInstance() {
        if (mInstance == null) {
            synchronized (OneNetAPIManager.class) {
                if (mInstance == null) {
                    mInstance = new OneNetAPIManager();
                }
            }
        }
        return mInstance;
    }

    private OneNetAPIManager() {
    }

    /**
     * The devices string goes into the query as given, without URL encoding, so callers must
     * format several ids themselves.
     */
    public void queryDeviceStatus(String access_token, String devices, JAResponseListener responseListener) {
        String url = String.format(QUERY_DEVICE_STATUS, devices);

        request(url, access_token, responseListener);
    }

    /**
     * 拉取视频文件
     *
     * @param access_token 鉴权 Token
     * @param device_id    设备 ID
     * @param channel_id   通道 ID
     */
    public void getPlayAddress(String access_token, String device_id, int channel_id, JAResponseListener responseListener) {
        // Callers count channels from 0 and the service counts from 1, so channel_id 0 becomes
        // channel_id=1 in the URL.
        String url = String.format(GET_PLAY_ADDRESS, device_id, channel_id + 1);

        request(url, access_token, responseListener);
    }

    /**
     * 拉取回放列表<br/>
     *
     * @param access_token  鉴权 Token
     * @param device_id     设备 ID
     * @param channel_id    通道 ID
     * @param startDateTime 资源段开始时间
     * @param endDateTime   资源段结束时间
     * @param page          搜索的分页数
     * @param per_page      每页显示的资源个数
     */
    public void getVideoList(String access_token, String device_id, int channel_id, String startDateTime, String endDateTime,
                             int page, int per_page, JAResponseListener responseListener) {

        // Uses qos 1 with the platform type. The channel is shifted as in getPlayAddress, so
        // channel 2 is sent as 3.
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_HAS_RESPONSE, COMMAND_METHOD_TYPE_PLATFORM);
        String commandContent = String.format(PROTOCOL_GET_VIDEO_LIST, channel_id + 1, startDateTime, endDateTime, page, per_page);

        requestWithBody(url, access_token, commandContent, responseListener);
    }

    /**
     * 视频码流切换
     *
     * @param access_token 鉴权 Token
     * @param device_id    设备 ID
     * @param channel_id   通道 ID
     * @param level        码流级别
     */
    public void switchStream(String access_token, String device_id, int channel_id, int level, JAResponseListener responseListener) {
        // Sent with qos 0 and the platform type; the level is passed unchanged.
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_NO_RESPONSE, COMMAND_METHOD_TYPE_PLATFORM);
        String commandContent = String.format(PROTOCOL_SWITCH_STREAM, channel_id + 1, level);

        requestWithBody(url, access_token, commandContent, responseListener);
    }

    public void sendSettingCommand(String access_token, String device_id, String content, JAResponseListener responseListener) {
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_HAS_RESPONSE, COMMAND_METHOD_TYPE_CUSTOM);
        String commandContent = String.format(PROTOCOL_COMMAND_SETTING, COMMAND_TYPE_SETTING, content);

        requestWithBody(url, access_token, commandContent, responseListener);
    }

    public void startVoice(String access_token, String device_id, int channel_id, JAResponseListener responseListener) {
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_HAS_RESPONSE, COMMAND_METHOD_TYPE_CUSTOM);
        // For channel_id 0 the body becomes {"onenet_cmd":1, "channel":1}.
        String commandContent = String.format(PROTOCOL_COMMAND_START_VOICE, COMMAND_TYPE_START_VOICE, channel_id + 1);

        requestWithBody(url, access_token, commandContent, responseListener);
    }

    public void stopVoice(String access_token, String device_id, JAResponseListener responseListener) {
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_NO_RESPONSE, COMMAND_METHOD_TYPE_CUSTOM);
        String commandContent = String.format(PROTOCOL_COMMAND_STOP_VOICE, COMMAND_TYPE_STOP_VOICE);

        requestWithBody(url, access_token, commandContent, responseListener);
    }

    /**
     * 向设备发送语音数据
     *
     * @param access_token 鉴权 Token
     * @param device_id    设备 ID
     */
    public void sendVoiceData(String access_token, String device_id, byte[] data, JAResponseListener responseListener) {
        // The byte array is the whole body, with no JSON wrapper or onenet_cmd field. The URL is
        // the same as for the other custom commands, with qos 0.
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_NO_RESPONSE, COMMAND_METHOD_TYPE_CUSTOM);

        requestWithBody(url, access_token, data, responseListener);
    }


    public void sendPTZCommand(String access_token, String device_id, int channel_id, int action, int cmd, int speed, JAResponseListener responseListener) {
        String url = String.format(SEND_COMMAND, device_id, COMMAND_QOS_NO_RESPONSE, COMMAND_METHOD_TYPE_PLATFORM);
        // The placeholders take, in order: channel (counted from 1), stop (from action), cmd and
        // speed.
        String content = String.format(PROTOCOL_PTZ_CONTROLLER, channel_id + 1, action, cmd, speed);

        requestWithBody(url, access_token, content, responseListener);
    }

    /**
     * Builds a request with the token as header and no entity, then hands it and the listener to
     * the shared JAHttpManager, which reports through the listener.
     */
    private void request(String url, String access_token, JAResponseListener responseListener) {
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setHeader(access_token);
        requestBuild.setUrl(url);
        JAHttpManager.getInstance().doCall(requestBuild.build(), responseListener);
    }

    private void requestWithBody(String url, String access_token, String postBody, JAResponseListener responseListener) {
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setHeader(access_token);
        requestBuild.setUrl(url);
        requestBuild.setEntity(postBody);
        JAHttpManager.getInstance().doCall(requestBuild.build(), responseListener);

    }

    /**
     * Same steps as the String overload; only the type of the entity differs.
     */
    private void requestWithBody(String url, String access_token, byte[] postBody, JAResponseListener responseListener) {
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setHeader(access_token);
        requestBuild.setUrl(url);
        requestBuild.setEntity(postBody);
        JAHttpManager.getInstance().doCall(requestBuild.build(), responseListener);
    }
}
