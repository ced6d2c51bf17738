/*
 * Tests that the com.excheer.action F1Key to F4Key broadcasts each start one app: F1 the MainFrame
 * activity of its package, the others their package's launcher activity. A key whose app is
 * missing, or an intent with no action, should start nothing. install registers a launcher
 * activity in Robolectric's package manager so the lookup can find it.
 */
package cn.tellarel.system.bianfeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import cn.tellarel.cloudbox.AppTestCase;

public class FourColorKeyBroadcastReceiverTest extends AppTestCase {

	private void install(String pkg) {
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
		packageManager.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(launcher, filter);
	}

	private ComponentName pressAndGetStarted(String key) {
		app.sendBroadcast(new Intent("com.excheer.action." + key));
		// The broadcast reaches its receiver only when the main looper runs, so before this idle
		// nothing would have been started yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		return started == null ? null : started.getComponent();
	}

	@Test
	public void eachKeyStartsItsApp() {
		String[] packages = {"tv.tv9ikan.app", "com.elinkway.tvlive2", "com.android.settings", "com.estrongs.android.pop"};
		for (String pkg : packages) {
			install(pkg);
		}

		assertEquals(new ComponentName("tv.tv9ikan.app", "tv.tv9ikan.app.ui.MainFrame"), pressAndGetStarted("F1Key"));
		// i runs from 1 to 3 and pairs packages[i] with key F(i+1): for example, i = 1 checks
		// F2Key against com.elinkway.tvlive2's launcher.
		for (int i = 1; i < 4; i++) {
			assertEquals(new ComponentName(packages[i], packages[i] + ".Launcher"), pressAndGetStarted("F" + (i + 1) + "Key"));
		}
	}

	@Test
	public void keyOfAMissingAppOrNoActionStartsNothing() {
		assertNull(pressAndGetStarted("F1Key"));
		assertNull(pressAndGetStarted("F2Key"));

		new FourColorKeyBroadcastReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

}
