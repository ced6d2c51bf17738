package cn.tellarel.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import cn.tellarel.common.log.Logger;

/**
 * Counts the time the box is left idle and broadcasts IDLE when it reaches IDLE_TIMEOUT.
 */
public class IdleTimerService extends Service {

	/** Idle time after which the IDLE broadcast is sent: 30 minutes. */
	static final long IDLE_TIMEOUT = 30 * 60 * 1000;

	private final Handler handler = new Handler();

	/** Idle time counted before the current run. */
	private long counted = 0;
	/** Uptime at which the current run began, or -1 while not counting. */
	private long runningSince = -1;

	private final Runnable idle = new Runnable() {
		@Override
		public void run() {
			stopTiming();
			Logger.info("IdleTimerService", "Send Broadcast about Idle.");
			sendBroadcast(new Intent("cn.tellarel.system.action.IDLE"));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new IdleTimerBinder(this);
	}

	public void startTiming() {
		if (runningSince >= 0) {
			return;
		}
		runningSince = SystemClock.uptimeMillis();
		handler.postDelayed(idle, IDLE_TIMEOUT - counted);
	}

	public void resetTiming() {
		stopTiming();
		startTiming();
	}

	public void pauseTiming() {
		if (runningSince < 0) {
			return;
		}
		handler.removeCallbacks(idle);
		counted += SystemClock.uptimeMillis() - runningSince;
		runningSince = -1;
	}

	public void stopTiming() {
		handler.removeCallbacks(idle);
		counted = 0;
		runningSince = -1;
	}

}
