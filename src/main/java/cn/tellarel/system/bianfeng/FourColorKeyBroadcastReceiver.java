/*
 * Maps four function-key broadcast actions to app launches. F1 opens a fixed activity inside one
 * package, and F2 to F4 open the default launch activity of other hard-coded packages. Launch
 * failures are only printed.
 */
package cn.tellarel.system.bianfeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.tellarel.common.log.Logger;

public class FourColorKeyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.isEmpty(action))
			return;
		
		Logger.info("FourColorKeyBroadcastReceiver", "Receive intent. action: " + action);
		
		// The package's launch intent is reused but pointed at a named activity class. If the
		// package is missing, the launch intent is null, and the resulting exception is caught
		// below.
		if ("com.excheer.action.F1Key".equals(action)) {// 先设置再启动iKan
			try {
				String pkg = "tv.tv9ikan.app";
				Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(pkg); 
				startIntent.setClassName(pkg, "tv.tv9ikan.app.ui.MainFrame");
				context.startActivity(startIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("com.excheer.action.F2Key".equals(action)) {
			launchPackage(context, "com.elinkway.tvlive2");
		}
		else if ("com.excheer.action.F3Key".equals(action)) {// 启动系统设置
			launchPackage(context, "com.android.settings");
		}
		else if ("com.excheer.action.F4Key".equals(action)) {// 启动ES文件管理器
			launchPackage(context, "com.estrongs.android.pop");
		}
	}
	
	
	/**
	 * Any failure, including a package with no launch intent, is caught and only printed.
	 */
	private static void launchPackage(Context context, String packageName) {
		try {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
