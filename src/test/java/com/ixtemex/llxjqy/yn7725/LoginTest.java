/*
 * Tests login through the channel SDK stub. On launch the app inits GameCenterSDK with the app
 * secret, fetches a token and an ssoid, and sends them to yuUnion/login. A refused or incomplete
 * answer is retried, with toasts, until the app exits. A token answer without ssoid, or a failed
 * token fetch, ends in onLoginFailed.
 */
package com.ixtemex.llxjqy.yn7725;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtemex.llxjqy.yn7725.activity.SimpleUsListener;
import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.unionsdk.UnionSDK;
import com.ixtemex.unionsdk.entity.UsInitParams;
import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SDK init and login. */
public class LoginTest extends AppTestBase {

	@Test
	public void launchLogsInToTheGameServerWithTheChannelAccount() throws Exception {
		AppRunner.launchGame();

		assertTrue(GameCenterSDK.calls.contains("init:yn7725-app-secret"));
		JSONObject account = new JSONObject(GameCenterSDK.lastTokenAnswer);
		assertEquals(1, requests("yuUnion/login?"));
		// The game server receives the channel's ssoid as userid and its token as sessionid, along
		// with channelUID yn7725 and gameid 16.
		assertTrue(server.requests.contains("yuUnion/login?channelUID=yn7725&gameid=16&userid="
				+ account.getString("ssoid") + "&sessionid=" + account.getString("token")));
		// defaultUrl is the login answer's clientUrl, url()+"res/index.html", cut back to res/.
		assertEquals(server.url() + "res/", Constants.defaultUrl);
	}

	@Test
	public void refusedLoginIsRetriedAndAfterMoreThanThreeFailuresTheAppExits() throws Exception {
		server.loginStatus = 500;
		assertRetriedUntilTheAppExits();
	}

	@Test
	public void loginAnswerWithoutClientUrlIsRetriedLikeARefusal() throws Exception {
		server.loginAnswer = "{}";
		assertRetriedUntilTheAppExits();
	}

	/**
	 * Used by both retry tests. The login keeps failing, so the app must reach System.exit(0) only
	 * after more than three login requests.
	 */
	private void assertRetriedUntilTheAppExits() throws Exception {
		AppRunner.ExitTrap trap = new AppRunner.ExitTrap();
		System.setSecurityManager(trap);
		try {
			AppRunner.launch();
			// The exit may happen on the looper inside runUntil, which then throws the trap's
			// SecurityException.
			AppRunner.runUntil(() -> trap.status != null);
		} catch (SecurityException exited) {
			// System.exit was called from the looper
		} finally {
			System.setSecurityManager(null);
			server.stop();
		}
		assertEquals(Integer.valueOf(0), trap.status);
		assertTrue(requests("yuUnion/login?") > 3);
		assertTrue(ShadowToast.showedToast("数据异常，尝试重新获取"));
		assertTrue(ShadowToast.showedToast("无法获取数据，请稍后重试"));
	}

	@Test
	public void tokenAnswerWithoutSsoidOrAFailedTokenFetchFailsTheLogin() {
		GameCenterSDK.tokenAnswer = "{\"token\":\"t1\"}";
		// An array, so that the anonymous listener can write the code back.
		int[] failedCode = {0};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// init with empty params goes on to login. A token answer without ssoid fails there with
		// code -1 and never reaches the server.
		UnionSDK.getInstance().init(activity, new UsInitParams(), new SimpleUsListener(null) {
			@Override
			public void onLoginFailed(String platformName, int type, int errCode, String errMsg) {
				failedCode[0] = errCode;
			}
		});

		assertEquals(-1, failedCode[0]);
		assertEquals(0, requests("yuUnion/login"));

		// A failed token fetch passes its code through unchanged as errCode.
		GameCenterSDK.tokenFailureCode = 1005;
		UnionSDK.getInstance().login(activity);
		assertEquals(1005, failedCode[0]);
	}
}
