/*
 * Calls the page's JavaScript bridge methods directly on a running game and checks what reaches
 * the server and the SDK stub. A charge creates a server order, then bills through doPay. Role
 * data is reported only for data type 3. Logout logs in again and reloads the game. Each test
 * begins from a freshly loaded page, set up in startGame.
 */
package com.ixtemex.llxjqy.yn7725;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.ixtemex.llxjqy.yn7725.activity.MainActivity;
import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.view.X5WebView;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The game page's calls through the JavaScript bridge. */
public class PageCallsTest extends AppTestBase {
	private MainActivity main;
	private X5WebView.JsBridge page;

	@Before
	public void startGame() {
		main = AppRunner.launchGame().get();
		page = (X5WebView.JsBridge) shadowOf(AppRunner.webView(main)).getJavascriptInterface(X5WebView.JS_NAME);
	}

	/**
	 * True only while the latest alert dialog shows the pay-failure message.
	 */
	private static boolean payFailedDialogShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "支付失败".contentEquals(shadowOf(dialog).getMessage());
	}

	@Test
	public void chargeMakesAServerOrderAndTheUnpaidAnswerShowsPayFailed() {
		// The amount 1999 goes to the server and returns in PayInfo as 1999. The stub answers
		// unpaid, which the app shows as both a toast and a dialog.
		page.jsCallCharge("1", "S1", "p1", "Hero", "g1", "Gold", "1999", "60 gold", "12", "3");
		AppRunner.runUntil(PageCallsTest::payFailedDialogShown);

		assertEquals(1, requests("yuUnion/charge?"));
		assertEquals(1999, GameCenterSDK.lastPayInfo.getAmount());
		// The order number is the server's first order in this test, YN1.
		assertEquals("YN1", GameCenterSDK.lastPayInfo.getOrder());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// where the decimal separator is a comma, the amount is the same
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			GameCenterSDK.lastPayInfo = null;
			page.jsCallCharge("1", "S1", "p1", "Hero", "g1", "Gold", "1999", "60 gold", "12", "3");
			AppRunner.runUntil(() -> GameCenterSDK.lastPayInfo != null);
			assertEquals(1999, GameCenterSDK.lastPayInfo.getAmount());
		} finally {
			// Restored in finally so the German locale does not carry into other tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void chargeWithALevelThatIsNoNumberFailsBeforeBilling() {
		// The level x is not a number, so the order fails before doPay is ever called.
		page.jsCallCharge("1", "S1", "p1", "Hero", "g1", "Gold", "1999", "60 gold", "x", "3");
		AppRunner.runUntil(PageCallsTest::payFailedDialogShown);

		assertFalse(GameCenterSDK.calls.contains("doPay"));
	}

	@Test
	public void roleDataReachesTheChannelOnlyForDataType3() {
		// The last argument is the data type; with 1 nothing is reported.
		page.jsSubmitRoleData("1", "S1", "p1", "Hero", "12", "1700000000", "3", "1");
		assertNull(GameCenterSDK.lastReport);

		page.jsSubmitRoleData("1", "S1", "p1", "Hero", "12", "1700000000", "3", "3");
		// The report carries game id 7725, the first argument as service, the third as role and
		// the fifth as grade.
		assertEquals("7725", GameCenterSDK.lastReport.getGameId());
		assertEquals("1", GameCenterSDK.lastReport.getService());
		assertEquals("p1", GameCenterSDK.lastReport.getRole());
		assertEquals("12", GameCenterSDK.lastReport.getGrade());
	}

	@Test
	public void logoutLogsInAgainAndLoadsTheGameWithoutAnUpdateCheck() {
		WebView web = AppRunner.webView(main);
		// The WebViewClient is replaced when the game reloads, which marks the end of the logout.
		Object pageClient = shadowOf(web).getWebViewClient();

		page.logout();
		AppRunner.runUntil(() -> shadowOf(web).getWebViewClient() != pageClient);

		assertTrue(Constants.isLogout);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Two logins in all, but the update list is fetched only once, so the reload after logout
		// skips the update check.
		assertEquals(2, requests("yuUnion/login?"));
		assertEquals(1, requests("res/local/versionList.txt"));
		assertTrue(AppRunner.lastUrl(main).endsWith("svnres/default/index.html"));
	}
}
