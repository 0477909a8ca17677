/*
 * Runs each server-facing add-flow step through DeviceTaskManager against the server that
 * ServerTestBase provides. It checks both what the step reports and what the step leaves in the
 * server's state. Before each test an account is created, and its token becomes the first argument
 * of most steps. The run helper attaches a fresh TaskEvents listener, starts one step and waits
 * for its outcome, and the device helper reads the account's devices straight from the server for
 * comparison. Steps are chained by hand: in several tests the list step runs first, so later steps
 * can use what it wrote into the same DeviceSetupInfo, such as the share id.
 */
package com.dalvafen.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.DeviceServerPart;

/** Jobs 16-18: the add flow's server steps change or read the server's state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceServerStepsTest extends ServerTestBase {

    /**
     * The account every test signs in with; server lookups of devices and groups in these tests
     * are keyed by it.
     */
    private static final String ACCOUNT = "owner@example.com";

    /**
     * A single manager serves all steps of a test; run swaps its callback before every step, so
     * each step's events are gathered in their own TaskEvents.
     */
    private final DeviceTaskManager manager = new DeviceTaskManager(AppRunner.app());
    private DeviceServerPart part;
    private String token;

    @Before
    public void signIn() {
        // addAccount returns the token that the server steps take as their first argument.
        token = server.addAccount(ACCOUNT, "secret1");
        // The device part of the server seeds temporary, shared and recorded devices and groups,
        // and reads groups back.
        part = server.getPart(DeviceServerPart.class);
    }

    /**
     * Starts one step at index 0 with the given arguments and fails at once if doTask refuses it.
     * It then blocks until the step reports done, error or timeout, or until the wait in
     * TaskEvents gives up.
     */
    private TaskEvents run(DeviceSetupTag tag, Object... args) {
        TaskEvents events = new TaskEvents();
        manager.setCallback(events);
        assertTrue(manager.doTask(tag, 0, args));
        return events.await();
    }

    /**
     * A linear scan of the account's devices by the eseeid key; null means the server holds no
     * such device, which the share-removal check relies on.
     */
    private Map<String, Object> device(String eseeId) {
        for (Map<String, Object> device : server.getDevices(ACCOUNT)) {
            if (eseeId.equals(device.get("eseeid"))) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void theDeviceListBringsTheTemporaryDevicesTheMatchAndTheMonopolyPassword() {
        server.addDevice(ACCOUNT, "1000", "Door", 1);
        // A temporary device 2000 with key k3y sits beside the account's own device 1000.
        part.addTempDevice(ACCOUNT, "2000", "Trial cam", "k3y");
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("2000");

        // The arguments are token, the info to fill and false; the list then holds both devices,
        // with the temporary one second.
        TaskEvents events = run(DeviceSetupTag.GET_DEVICE_LIST, token, info, false);

        assertEquals(Arrays.asList(info), events.done);
        assertEquals(2, info.getDeviceList().getCount());
        assertEquals("Trial cam", info.getDeviceList().getList().get(1).getNickname());
        // The monopoly password is derived from the id and the temporary device's key by
        // calcDevicePassword and stored on the info; here it is 8 characters long.
        assertEquals(DeviceTool.calcDevicePassword("2000", "k3y"), info.getDevicePassword());
        assertEquals(8, info.getDevicePassword().length());

        DeviceSetupInfo absent = new DeviceSetupInfo();
        absent.setEseeId("3000");
        // An id that is not on the list is no error: the step ends by timing out, and the object
        // passed to the timeout is the fetched list, still counting 2.
        TaskEvents notFound = run(DeviceSetupTag.GET_DEVICE_LIST, token, absent, false);
        assertTrue(notFound.done.isEmpty());
        assertEquals(2, ((DeviceListInfo) notFound.timeouts.get(0)).getCount());
    }

    @Test
    public void addingNamingAndSharingChangeTheAccountsDevices() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("4000");
        info.setDeviceNick("Hall");
        info.setDeviceUser("admin");
        info.setDevicePassword("pw1");
        assertEquals(1, run(DeviceSetupTag.ADD_TO_SERVER, token, info).done.size());
        assertEquals("Hall", device("4000").get("nickname"));
        // A second add of the same id comes back as a BaseInfo error with code 3303 rather than a
        // second device.
        assertEquals(3303, ((BaseInfo) run(DeviceSetupTag.ADD_TO_SERVER, token, info).errors.get(0)).getError());

        // The list is fetched into info before the rename, so the modify step works on what the
        // server returned.
        run(DeviceSetupTag.GET_DEVICE_LIST, token, info, false);
        info.setDeviceNick("Front hall");
        assertEquals(1, run(DeviceSetupTag.MODIFY_ON_SERVER, token, info).done.size());
        assertEquals("Front hall", device("4000").get("nickname"));

        // A device shared to the account under share id 77; the list step copies that id into the
        // setup info, and the removal step uses it.
        part.addSharedDevice(ACCOUNT, "5000", "Neighbour", "77");
        DeviceSetupInfo shared = new DeviceSetupInfo();
        shared.setEseeId("5000");
        run(DeviceSetupTag.GET_DEVICE_LIST, token, shared, false);
        assertEquals("77", shared.getShareId());
        assertEquals(1, run(DeviceSetupTag.REMOVE_SHARE_DEVICE, token, shared).done.size());
        assertNull(device("5000"));
        // With the device already gone, a second removal reports a BaseInfo error.
        assertTrue(run(DeviceSetupTag.REMOVE_SHARE_DEVICE, token, shared).errors.get(0) instanceof BaseInfo);
    }

    @Test
    public void groupsAreAddedListedAndChangedWithTheirCameras() {
        GroupSetupInfo group = new GroupSetupInfo();
        group.setGroupName("Garden");
        // Cameras go in as a JSON array string, and the server keeps that same string as
        // camera_ids.
        group.setCameraIdJson("[11,12,13]");
        assertEquals(1, run(DeviceSetupTag.ADD_GP_TO_SERVER, token, group).done.size());

        // The group list step takes only token and false, and it reports the DeviceGroupListInfo
        // itself as its result.
        DeviceGroupListInfo groups = (DeviceGroupListInfo) run(DeviceSetupTag.GET_GROUP_LIST, token, false).done.get(0);
        assertEquals("Garden", groups.getList().get(0).getName());

        group.setGroupId(groups.getList().get(0).getGroup_id());
        // A null name, new camera ids and a remove list: the modify step sends one delete_camera
        // request per removed id, so 11 and 13 make 2, and the stored camera_ids become [12,14].
        group.setGroupName(null);
        group.setCameraIdJson("[12,14]");
        group.setRemoveIdList(Arrays.asList(11L, 13L));
        assertEquals(1, run(DeviceSetupTag.MODIFY_GP_ON_SERVER, token, group).done.size());
        assertEquals(2, server.getRequests("/device/group", "delete_camera").size());
        List<Map<String, Object>> stored = part.getGroups(ACCOUNT);
        assertEquals("[12,14]", stored.get(0).get("camera_ids"));

        // Giving a name again on the same group renames it on the server.
        group.setGroupName("Yard");
        run(DeviceSetupTag.MODIFY_GP_ON_SERVER, token, group);
        assertEquals("Yard", part.getGroups(ACCOUNT).get(0).get("name"));
    }

    @Test
    public void theDeviceRecordsStoreAndTutkBondAreRead() {
        // A server record for 6000 with serial SN-6000, 4 channels, type 2 and a bond id; the
        // device-info step copies the first three onto the info.
        part.putDeviceRecord("6000", "SN-6000", 4, 2, "TUTK6000");
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("6000");
        assertEquals(1, run(DeviceSetupTag.GET_DEVICE_INFO, info).done.size());
        assertEquals("SN-6000", info.getSerialId());
        assertEquals(4, info.getChannelCount());
        assertEquals(2, info.getDeviceType());

        // The bond step runs on an info that already holds a written value and reads the bond id
        // from the server.
        info.setTutkIdWritten("WRITTEN");
        assertEquals(1, run(DeviceSetupTag.GET_TUTK_BOND, info).done.size());
        assertEquals("TUTK6000", info.getTutkId());

        DeviceSetupInfo unknown = new DeviceSetupInfo();
        unknown.setEseeId("6001");
        assertTrue(run(DeviceSetupTag.GET_DEVICE_INFO, unknown).errors.get(0) instanceof BaseInfo);

        // A one-element array lets the anonymous listener hand back its result; waitFor polls
        // until it is set, for up to 5 s.
        BaseInfo[] stored = new BaseInfo[1];
        OpenAPIManager.getInstance().getDeviceController().setPrivateStore(token,
                "{\"ipList\":[{\"device_id\":\"1\",\"eseeid\":\"10.0.0.9\",\"port\":\"10000\",\"nickname\":\"Gate\"}]}",
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer status, BaseInfo result, IOException e) {
                        stored[0] = result;
                    }
                });
        AppRunner.waitFor(() -> stored[0] != null, 5000);
        // The private-info step reads back the JSON saved above and parses its ipList, whose first
        // nickname is Gate.
        assertEquals(1, run(DeviceSetupTag.GET_PRIVATE_INFO, token, info, false).done.size());
        assertEquals("Gate", info.getPrivateInfo().getIpList().get(0).getNickname());
    }

    @Test
    public void aDeviceWithCloudRecordingButNoFreeChannelGetsThePromotion() {
        // The promotion step takes no token argument; it reads the cached access token and the
        // cloud-store switch set here.
        UserCache.getInstance().setAccessToken(token);
        HabitCache.setEnableCloudStore(true);
        long id = server.addDevice(ACCOUNT, "7000", "Shop", 1);
        // The device is given capabilities [5], and the advert registered under addDevice supplies
        // the image that the step is expected to copy into cloudUrl.
        server.getDevices(ACCOUNT).get(0).put("capabilities", Arrays.asList(5));
        String image = server.putAdvert("addDevice", "https://example.com/cloud");
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("7000");

        assertEquals(1, run(DeviceSetupTag.DEVICE_CLOUD_PROMOTION, info).done.size());

        assertTrue(id > 0);
        assertEquals(image, info.getCloudUrl());
        // The step makes exactly one cloud service status request.
        assertEquals(1, server.getRequests("/cloud/service", "status").size());
    }
}
