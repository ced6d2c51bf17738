/*
 * Tests the idle timer through SystemIniter's static calls, which are expected to reach
 * IdleTimerService only once the binder handed over by AppTestCase is connected. Timing should
 * start 10000 ms after app start and broadcast IDLE after IDLE_TIMEOUT more.
 */
package cn.tellarel.system.service;

import static cn.tellarel.system.service.IdleTimerService.IDLE_TIMEOUT;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.tellarel.cloudbox.AppTestCase;
import cn.tellarel.system.SystemIniter;

public class IdleTimerServiceTest extends AppTestCase {

	private int idleBroadcasts() {
		return broadcasts("cn.tellarel.system.action.IDLE").size();
	}

	@Test
	public void timingStartsOnceBoundAndBroadcastsIdleAtTimeout() {
		advance(10000 + IDLE_TIMEOUT - 1);
		assertEquals(0, idleBroadcasts());
		advance(1);
		assertEquals(1, idleBroadcasts());
	}

	@Test
	public void resetPauseAndStop() {
		advance(10000 + IDLE_TIMEOUT / 2);
		SystemIniter.resetTiming();
		advance(IDLE_TIMEOUT - 1);
		assertEquals(0, idleBroadcasts());
		advance(1);
		assertEquals(1, idleBroadcasts());

		SystemIniter.startTiming();
		advance(IDLE_TIMEOUT / 2);
		SystemIniter.pauseTiming();
		advance(IDLE_TIMEOUT);
		SystemIniter.startTiming();
		// After a pause at half the timeout, counting resumes from there and the paused
		// IDLE_TIMEOUT is not counted, so IDLE comes half a timeout after the restart.
		advance(IDLE_TIMEOUT / 2 - 1);
		assertEquals(1, idleBroadcasts());
		advance(1);
		assertEquals(2, idleBroadcasts());

		SystemIniter.startTiming();
		SystemIniter.stopTiming();
		advance(2 * IDLE_TIMEOUT);
		assertEquals(2, idleBroadcasts());
	}

	@Test
	public void timingCallsBeforeTheBindAreDropped() {
		SystemIniter.startTiming();
		SystemIniter.pauseTiming();
		SystemIniter.resetTiming();
		SystemIniter.stopTiming();

		advance(10000 + IDLE_TIMEOUT);
		assertEquals(1, idleBroadcasts());
	}

}
