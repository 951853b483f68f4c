/*
 * Helpers that run the app in Robolectric the way a device would. reset clears the static state
 * kept in Constants and in the GameCenterSDK stub. launch starts LoadingActivity and follows the
 * Intent it starts into MainActivity. runUntil is the shared wait: downloads and server answers
 * arrive on other threads, so it keeps turning the main looper until a condition holds. ExitTrap
 * lets a test see a System.exit call without losing the JVM.
 */
package com.ixtemex.llxjqy.yn7725;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixtemex.llxjqy.yn7725.activity.LoadingActivity;
import com.ixtemex.llxjqy.yn7725.activity.MainActivity;
import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.nearme.game.sdk.GameCenterSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app in Robolectric as a user does: launch, then the loopers and downloads run. */
public final class AppRunner {
	private AppRunner() {
	}

	/** Sets back what the app keeps in static fields from one run to the next, and points it at baseUrl. */
	public static void reset(String baseUrl) {
		// Requests the app makes after this go to baseUrl, so reset must run before any launch.
		Constants.BASE_URL = baseUrl;
		Constants.apkVersion = 0;
		Constants.sessionId = null;
		Constants.clientUserId = null;
		Constants.defaultUrl = null;
		Constants.gameIsLogin = false;
		Constants.isLogout = false;
		Constants.localResVersion = 0;
		Constants.serResVersion = 0;
		Constants.localMap.clear();
		Constants.fileList.clear();
		Constants.totalCount = 0;
		Constants.firstReady = false;
		Constants.firstLocalVersion = 0;
		Constants.secondVersion = 0;
		Constants.secondLocalMap.clear();
		Constants.firstList.clear();
		Constants.secondList.clear();
		Constants.firstCount = 0;
		Constants.secondCount = 0;
		Constants.secondFinish = false;
		// The SDK stub also keeps its recorded calls and its configured answers in statics, so
		// without this one test's token or pay setting would carry into the next test.
		GameCenterSDK.calls.clear();
		GameCenterSDK.tokenAnswer = null;
		GameCenterSDK.tokenFailureCode = 0;
		GameCenterSDK.payPaid = false;
		GameCenterSDK.lastPayInfo = null;
		GameCenterSDK.lastReport = null;
	}

	/** Runs the main looper, its clock moving on, until done holds; fails after 30 s of real time. */
	public static void runUntil(BooleanSupplier done) {
		// The limit is wall-clock time because the looper clock moves 100 ms per step, however
		// little real time passes.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs every task due within the next 100 ms of looper time, so posted delays pass
			// without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// Gives threads off the looper, such as downloads, time to post their results
				// before the next check.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Launches LoadingActivity and runs it until it has started the next activity, which it returns. */
	public static Intent launchLoading() {
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		// LoadingActivity is treated as done once it is finishing; the Intent for the next
		// activity is read only after that.
		runUntil(() -> loading.get().isFinishing());
		return shadowOf(loading.get()).getNextStartedActivity();
	}

	/** Launches the app and follows LoadingActivity's startActivity into MainActivity. */
	public static ActivityController<MainActivity> launch() {
		// MainActivity is built from the Intent that LoadingActivity started, so it receives what
		// LoadingActivity put in it.
		return Robolectric.buildActivity(MainActivity.class, launchLoading()).setup();
	}

	/** Traps System.exit, which would end the test JVM: install, then restore with System.setSecurityManager(null). */
	public static class ExitTrap extends SecurityManager {
		public Integer status;

		/**
		 * Allowing every other permission keeps the installed manager from blocking ordinary test
		 * work such as file and socket access.
		 */
		@Override
		public void checkPermission(java.security.Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			// The status is stored before the throw, so the test can still read it after the
			// exception has unwound the caller.
			this.status = status;
			throw new SecurityException("System.exit(" + status + ")");
		}
	}

	/**
	 * The game WebView is taken to be the first child of content_view; the cast fails if the
	 * layout puts anything else there.
	 */
	public static WebView webView(MainActivity activity) {
		return (WebView) ((FrameLayout) activity.findViewById(R.id.content_view)).getChildAt(0);
	}

	/** The URL the game WebView loaded last, or "" before any. */
	public static String lastUrl(MainActivity activity) {
		String url = shadowOf(webView(activity)).getLastLoadedUrl();
		return url == null ? "" : url;
	}

	/** Launches the app and runs it until the game page is loaded. */
	public static ActivityController<MainActivity> launchGame() {
		ActivityController<MainActivity> main = launch();
		runUntil(() -> lastUrl(main.get()).endsWith("svnres/default/index.html"));
		return main;
	}
}
