/*
 * Starts background services and forwards idle-timing calls to a bound service. init starts the
 * USB service at once and posts delayed messages to IniterHandler, which later bind the idle timer
 * service and broadcast the launcher start. IdleServiceConnection fills in the static service
 * reference and the bound flag; until then each timing call only logs.
 */
package cn.tellarel.system;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.tellarel.common.log.Logger;
import cn.tellarel.system.service.IdleTimerService;
import cn.tellarel.system.service.USBService;

public final class SystemIniter {
	/**
	 * Built with the no-argument Handler constructor, so it attaches to the Looper of the thread
	 * that first loads this class.
	 */
	private static Handler handler = new IniterHandler();

	static IdleTimerService idleTimerService = null;
	static boolean bound = false;

	public static void resetTiming() {
		Logger.info("SystemIniter", "resetTiming()");
		if (bound) {
			idleTimerService.resetTiming();
		}
	}

	public static void init(Context ctx) {
		// The broadcast waits 600000 ms (10 minutes) and binding waits 10000 ms (10 seconds), so
		// binding runs first even though it is posted second.
		sendDelayedMessage(ctx, 2, 600000);
		sendDelayedMessage(ctx, 1, 10000);

		// 启动USB服务
		Intent it = new Intent(ctx, USBService.class);
		ctx.startService(it);
	}

	private static void sendDelayedMessage(Context ctx, int msgType, int delayMillis) {
		Message msg = new Message();
		msg.obj = ctx;
		msg.what = msgType;
		handler.sendMessageDelayed(msg, delayMillis);
	}

	public static void startTiming() {
		Logger.info("SystemIniter", "startTiming()");
		if (bound) {
			idleTimerService.startTiming();
		}
	}

	public static void bindIdleTimerService(Context context) {
		Logger.info("SystemIniter", "bindIdleTimingService()");
		Intent intent = new Intent(context, IdleTimerService.class);
		context.bindService(intent, new IdleServiceConnection(), Context.BIND_AUTO_CREATE);
	}

	public static void stopTiming() {
		Logger.info("SystemIniter", "stopTiming()");
		if (bound) {
			idleTimerService.stopTiming();
		}
	}

	public static void pauseTiming() {
		Logger.info("SystemIniter", "stopTiming()");
		if (bound) {
			idleTimerService.pauseTiming();
		}
	}

}
