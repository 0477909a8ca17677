/*
 * Launches PushRouterActivity with a tap intent that carries a DeviceInfo under the router's
 * device-info key, then uses Robolectric's shadow to inspect the activity the router started
 * during setup. The router must forward the device to CommonDisplayActivity under the
 * "_device_info" extra with its EseeId intact, and must finish itself rather than stay open.
 */
package com.calrilin.modulepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravora.modulemain.activity.display.CommonDisplayActivity;
import com.calrilin.modulepush.activity.PushRouterActivity;
import com.calrilin.modulepush.pojo.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** Job 13: a tapped push notification that names a device opens that device's live view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushRouterTest {

    @Test
    public void notificationTapWithADeviceOpensItsLiveView() {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceEseeId("CAM009");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushRouterActivity.class)
                .putExtra(PushRouterActivity.KEY_JPUSH_DEVICE_INFO, device);

        PushRouterActivity router = Robolectric.buildActivity(PushRouterActivity.class, tap).setup().get();

        // Returns the first intent the router passed to startActivity while it was being created.
        Intent live = shadowOf(router).getNextStartedActivity();
        assertEquals(CommonDisplayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("CAM009", ((DeviceInfo) live.getSerializableExtra("_device_info")).getDeviceEseeId());
        assertTrue(router.isFinishing());
    }
}
