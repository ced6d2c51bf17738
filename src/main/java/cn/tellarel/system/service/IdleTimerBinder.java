package cn.tellarel.system.service;

import android.os.Binder;

/**
 * The local binder IdleTimerService hands to the app's own connections.
 */
public final class IdleTimerBinder extends Binder {

	private final IdleTimerService service;

	IdleTimerBinder(IdleTimerService service) {
		this.service = service;
	}

	public IdleTimerService getService() {
		return service;
	}

}
