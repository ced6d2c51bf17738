package cn.tellarel.system.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.baidu.frontia.api.FrontiaPush;

import cn.tellarel.common.log.Logger;

/**
 * Starts push work while the app is not bound, and tries again every RETRY_DELAY until a bind
 * succeeds.
 */
public final class BaiduPushRebinder {

	/** Time between two tries: 1 minute. */
	static final long RETRY_DELAY = 60 * 1000;

	private static BaiduPushRebinder instance;

	private final Context context;
	private final Handler handler = new Handler();

	private final Runnable retry = new Runnable() {
		@Override
		public void run() {
			start();
		}
	};

	private BaiduPushRebinder(Context context) {
		this.context = context;
	}

	/**
	 * One instance per app. Must first be called on the main thread.
	 */
	public static synchronized BaiduPushRebinder getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new BaiduPushRebinder(app);
		}
		return instance;
	}

	public void start() {
		handler.removeCallbacks(retry);
		if (PushBindChecker.isBound(context)) {
			return;
		}
		Logger.info("BaiduPushRebinder", "Start push work.");
		FrontiaPush.startWork(context, apiKey());
		handler.postDelayed(retry, RETRY_DELAY);
	}

	public void onBindSuccess() {
		handler.removeCallbacks(retry);
	}

	/**
	 * The push API key: meta-data push_api_key in the manifest.
	 */
	private String apiKey() {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("push_api_key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

}
