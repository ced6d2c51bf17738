/*
 * While the service exists, installs each regular file at the top of a newly mounted volume whose
 * name ends in .apk, in any letter case, and logs installSilent's result code for it; the receiver
 * only listens from onCreate to onDestroy.
 */
package cn.tellarel.system.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.io.File;

import cn.tellarel.common.log.Logger;
import cn.tellarel.system.util.PackageUtils;

/**
 * While it runs, installs each .apk file at the top of a USB storage volume when it is mounted.
 */
public class USBService extends Service {

	private final BroadcastReceiver mountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			File[] files = new File(intent.getData().getPath()).listFiles();
			// listFiles gives null when the path is not a readable directory, and then nothing is
			// installed.
			if (files == null) {
				return;
			}
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
					int code = PackageUtils.installSilent(USBService.this, file.getPath());
					Logger.info("USBService", "installSilent " + file.getPath() + ": " + code);
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		// Mount broadcasts carry the volume as a file: URI, and a filter with no data scheme
		// matches only intents without data, so without this line no mount would arrive.
		filter.addDataScheme("file");
		registerReceiver(mountReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mountReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
