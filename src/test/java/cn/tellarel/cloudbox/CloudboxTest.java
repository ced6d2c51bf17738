/*
 * Expects that starting the app starts USBService first and broadcasts LAUNCHER_START exactly when
 * 600000 ms (ten minutes) of main-looper time have passed, and not one millisecond earlier.
 */
package cn.tellarel.cloudbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import cn.tellarel.system.service.USBService;

public class CloudboxTest extends AppTestCase {

	@Test
	public void startRunsUsbServiceAndAnnouncesLauncherAfterTenMinutes() {
		assertEquals(USBService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		advance(600000 - 1);
		assertEquals(0, broadcasts("cn.tellarel.system.action.LAUNCHER_START").size());
		advance(1);
		assertEquals(1, broadcasts("cn.tellarel.system.action.LAUNCHER_START").size());
	}

}
