/*
 * Starts the app by hand rather than checking anything. It starts a server stub on the default
 * data folder, sets base.url to it, sends log output to stdout, and runs the game until its page
 * loads. The server is stopped even if the launch fails.
 */
package com.ixtemex.llxjqy.yn7725;

import com.ixtemex.llxjqy.yn7725.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.GameServerStub;

/**
 * The start (see README): the server stand-in on 127.0.0.1, BASE_URL pointed at it through the base.url
 * property, then the app launched in Robolectric until the game page is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		GameServerStub server = new GameServerStub();
		System.setProperty("base.url", server.url());
		try {
			MainActivity main = AppRunner.launchGame().get();
			System.out.println("Game page loaded: " + AppRunner.lastUrl(main));
		} finally {
			server.stop();
		}
	}
}
