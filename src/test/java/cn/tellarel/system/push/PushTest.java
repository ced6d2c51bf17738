package cn.tellarel.system.push;

import static cn.tellarel.system.push.BaiduPushRebinder.RETRY_DELAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.tellarel.cloudbox.AppTestCase;
import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.system.PushActions;

/** The push service's intents, as the SDK stand-in in stubs/ delivers them to PushMessageReceiver. */
public class PushTest extends AppTestCase {

	private SharedPreferences prefs() {
		return app.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	private Intent push(String method) {
		return new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("method", method);
	}

	private void deliver(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int bindResults() {
		int count = 0;
		for (Intent intent : broadcasts(FrontiaPushMessageReceiver.ACTION)) {
			count += "bind".equals(intent.getStringExtra("method")) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void bindAtStartIsSavedAndNotRetried() {
		// Three retry periods pass, yet only one bind result is expected: the bind at app start
		// succeeds, so no retry may send another.
		advance(RETRY_DELAY * 3);
		assertTrue(PushBindChecker.isBound(app));
		assertNotNull(prefs().getString("user_id", null));
		assertEquals(1, bindResults());

		deliver(push("unbind").putExtra("error_code", 0));
		assertFalse(PushBindChecker.isBound(app));
	}

	@Test
	public void failedBindSavesNothingAndIsRetried() {
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the preferences drops the bound flag set by the bind at app start, so the start
		// call below does not return early.
		prefs().edit().clear().commit();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		BaiduPushRebinder.getInstance(app).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PushBindChecker.isBound(app));
		assertNull(prefs().getString("user_id", null));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		advance(RETRY_DELAY);
		// Three bind results are expected: the one at app start, the failed one above, and the
		// retry that start posted RETRY_DELAY later, which now runs while online.
		assertEquals(3, bindResults());
		assertTrue(PushBindChecker.isBound(app));
	}

	@Test
	public void validMessageIsBroadcastOnce() {
		deliver(push("message").putExtra("message", "{\"tag\":\"news\",\"desc\":\"hello\"}"));
		deliver(push("message").putExtra("message", "not json"));
		// Of these four messages only the first is expected to be forwarded; text that is not
		// JSON, an empty desc and a missing tag each give no broadcast.
		deliver(push("message").putExtra("message", "{\"tag\":\"news\",\"desc\":\"\"}"));
		deliver(push("message").putExtra("message", "{\"desc\":\"no tag\"}"));

		List<Intent> sent = broadcasts(PushActions.ACTION_PUSH_MESSAGE);
		assertEquals(1, sent.size());
		assertEquals("news", sent.get(0).getStringExtra(PushActions.EXTRA_TAG));
		assertEquals("hello", sent.get(0).getStringExtra(PushActions.EXTRA_DESC));

		// In debug mode the raw message text is expected to show as a toast, even when it is not
		// JSON.
		Cloudbox.G_DEBUG_MODE = true;
		deliver(push("message").putExtra("message", "shown"));
		assertEquals("shown", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setTagsSavesTheTagsSetAndOtherResultsChangeNothing() {
		shadowOf(Looper.getMainLooper()).idle();
		deliver(push("set_tags").putStringArrayListExtra("success_tags", new ArrayList<String>(Arrays.asList("a", "b")))
				.putStringArrayListExtra("fail_tags", new ArrayList<String>(Arrays.asList("c"))));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), prefs().getStringSet("tags", null));

		// A copy of the preferences taken after set_tags; the del_tags, list_tags and
		// notification_clicked results below must leave them equal to it.
		Map<String, ?> saved = new HashMap<String, Object>(prefs().getAll());
		deliver(push("del_tags").putStringArrayListExtra("success_tags", new ArrayList<String>(Arrays.asList("a"))));
		deliver(push("list_tags").putStringArrayListExtra("tags", new ArrayList<String>(Arrays.asList("b"))));
		deliver(push("notification_clicked").putExtra("title", "t").putExtra("custom_content", "{\"mykey\":\"v\"}"));
		assertEquals(saved, prefs().getAll());
	}

}
