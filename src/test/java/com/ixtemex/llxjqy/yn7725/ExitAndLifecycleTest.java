/*
 * Checks two things. The back key exits through the channel SDK, which finishes the activity and
 * calls System.exit(0). Pausing or resuming MainActivity calls the page's JavaScript hook and
 * forwards to the SDK. AppRunner.ExitTrap catches the exit so the JVM stays up.
 */
package com.ixtemex.llxjqy.yn7725;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ixtemex.llxjqy.yn7725.activity.MainActivity;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Exit and lifecycle. */
public class ExitAndLifecycleTest extends AppTestBase {

	/**
	 * Throws IndexOutOfBoundsException when no SDK call has been recorded.
	 */
	private static String lastSdkCall() {
		return GameCenterSDK.calls.get(GameCenterSDK.calls.size() - 1);
	}

	@Test
	public void backKeyExitsThroughTheChannelSdk() {
		MainActivity main = AppRunner.launchGame().get();
		AppRunner.ExitTrap trap = new AppRunner.ExitTrap();
		System.setSecurityManager(trap);
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException exited) {
			// System.exit
		} finally {
			// Removed in finally, so later tests run without the trap even if onKeyDown throws
			// something else.
			System.setSecurityManager(null);
		}

		assertEquals("onExit", lastSdkCall());
		assertTrue(main.isFinishing());
		assertEquals(Integer.valueOf(0), trap.status);
	}

	@Test
	public void pauseAndResumeReachThePageAndTheSdk() {
		ActivityController<MainActivity> main = AppRunner.launchGame();

		main.pause();
		assertEquals("javascript:onJavaPause()", AppRunner.lastUrl(main.get()));
		assertEquals("onPause", lastSdkCall());

		main.resume();
		assertEquals("javascript:onJavaResume()", AppRunner.lastUrl(main.get()));
		assertEquals("onResume", lastSdkCall());
	}
}
