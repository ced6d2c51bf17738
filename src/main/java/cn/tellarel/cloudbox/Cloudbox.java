package cn.tellarel.cloudbox;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import cn.tellarel.system.SystemIniter;
import cn.tellarel.system.push.BaiduPushRebinder;

/**
 * The application the manifest names: it starts the system work on the main thread.
 */
public class Cloudbox extends Application {

	/**
	 * True in a debuggable build. Set in onCreate.
	 */
	public static boolean G_DEBUG_MODE = false;

	@Override
	public void onCreate() {
		super.onCreate();
		G_DEBUG_MODE = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		SystemIniter.init(this);
		BaiduPushRebinder.getInstance(this).start();
	}

}
