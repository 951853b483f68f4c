/*
 * A WebView that hosts the game's local HTML page and gives its script a JsBridge object.
 * loadDefault turns on JavaScript, file access and DOM storage and registers the bridge under
 * JS_NAME. It must run before loadGame so the bridge exists when the page loads. loadGame stores
 * the login data the page reads back through getLoginData, then loads index.html from the app's
 * files directory. The page's payment and role-report calls are passed on to the hosting Activity
 * through IMainActivity.
 */
package com.ixtemex.llxjqy.yn7725.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.listener.IMainActivity;
import com.ixtemex.unionsdk.UnionSDK;

public class X5WebView extends WebView {
	/** 游戏页面里 JS 接口的名字 */
	public static final String JS_NAME = "JsBridge";
	/**
	 * Written by loadGame and read by getLoginData, which the WebView calls on its JavaScript
	 * thread rather than the main thread.
	 */
	private String mLoginData;

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadDefault(Activity activity) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient());
		// The Activity given here is the one JsBridge later casts to IMainActivity.
		addJavascriptInterface(new JsBridge(activity), JS_NAME);
	}

	/**
	 * 加载本地游戏页面；页面通过 getLoginData 取得登录数据，加载完成后隐藏 overlay（可为空）
	 */
	public void loadGame(String loginData, final View overlay, final Handler handler) {
		mLoginData = loginData;
		// Each call to loadGame replaces the previous client.
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The overlay is hidden only when both arguments are non-null; otherwise it stays
				// visible.
				if (overlay != null && handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							overlay.setVisibility(View.GONE);
						}
					});
				}
			}
		});
		// The path is fixed, so filesDir/svnres/default/index.html must already exist when this
		// runs.
		loadUrl("file://" + getContext().getFilesDir().getAbsolutePath() + "/svnres/default/index.html");
	}

	/**
	 * JsBridge is an inner class so getLoginData can read the outer view's mLoginData.
	 */
	public class JsBridge {
		private final Activity mActivity;

		JsBridge(Activity activity) {
			mActivity = activity;
		}

		@JavascriptInterface
		public String getLoginData() {
			// Returns whatever loadGame stored last, or null before the first loadGame.
			return mLoginData;
		}

		/**
		 * Runs off the main thread because JavaScript calls it, so the Activity's implementation
		 * must switch threads itself for any UI work.
		 */
		@JavascriptInterface
		public void jsCallCharge(String serverId, String serverName, String playerId, String playerName,
				String itemId, String itemName, String itemVal, String itemDesc, String roleLevel, String roleVip) {
			((IMainActivity) mActivity).jsCallCharge(serverId, serverName, playerId, playerName, itemId,
					itemName, itemVal, itemDesc, roleLevel, roleVip);
		}

		@JavascriptInterface
		public void jsSubmitRoleData(String serverId, String serverName, String playerId, String playerName,
				String roleLevel, String roleCTime, String vipLevel, String dataType) {
			((IMainActivity) mActivity).jsSubmitRoleData(serverId, serverName, playerId, playerName,
					roleLevel, roleCTime, vipLevel, dataType);
		}

		/** 注销/切换账号 */
		@JavascriptInterface
		public void logout() {
			// The flag is set before the SDK call, so any logout callback that reads it already
			// sees true.
			Constants.isLogout = true;
			UnionSDK.getInstance().logout(mActivity);
		}
	}
}
