package cn.tellarel.system;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.tellarel.common.log.Logger;
import cn.tellarel.system.service.IdleTimerBinder;

final class IdleServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Logger.info("SystemIniter", "onServiceConnected()");

		// The cast only works for the local IdleTimerBinder. Any other binder throws
		// ClassCastException.
		SystemIniter.idleTimerService = ((IdleTimerBinder) service).getService(); // 通过Bind对象得到后台服务对象
		// Must be set after idleTimerService, because startTiming checks this flag before using
		// the service.
		SystemIniter.bound = true; // 设置绑定标志为true
		SystemIniter.startTiming(); // 调用成员方法，启动空闲计时
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// After a disconnect, timing calls become no-ops until the service connects again.
		SystemIniter.idleTimerService = null;
		SystemIniter.bound = false;
	}

}
