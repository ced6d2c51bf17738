/*
 * Dispatches the delayed start-up messages that SystemIniter posts, using the Context carried in
 * each message's obj.
 */
package cn.tellarel.system;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.tellarel.common.log.Logger;

final class IniterHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int type = msg.what;
		// Code 1 binds the idle timer service, code 2 broadcasts the launcher-start action, and
		// any other code does nothing.
		if (type == 1) {
			Logger.info("SystemIniter", "Start Timing.");
			SystemIniter.bindIdleTimerService((Context) msg.obj);
		} else if (type == 2) {
			Logger.info("SystemIniter", "Send Broadcast about Launcher Start.");
			Intent intent = new Intent("cn.tellarel.system.action.LAUNCHER_START");
			((Context) msg.obj).sendBroadcast(intent);
		}

	}

}
