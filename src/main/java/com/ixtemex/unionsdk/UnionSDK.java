/*
 * Singleton entry point the game calls for channel login, payment, role reports and lifecycle
 * events. init builds the SDKoppoAdapter, gives it the game's UsListener and starts it. Every
 * other method passes straight through to that adapter, so a call made before init fails on a null
 * adapter. Results do not come back as return values; they arrive later through the listener, via
 * BaseAdapter's after* methods.
 */
package com.ixtemex.unionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixtemex.unionsdk.adapter.BaseAdapter;
import com.ixtemex.unionsdk.adapter.SDKoppoAdapter;
import com.ixtemex.unionsdk.entity.GameRoleInfo;
import com.ixtemex.unionsdk.entity.UsInitParams;
import com.ixtemex.unionsdk.entity.UsOrderInfo;
import com.ixtemex.unionsdk.entity.UsPayParams;
import com.ixtemex.unionsdk.helper.UnionConfigParamsHelper;
import com.ixtemex.unionsdk.listener.UsListener;
import com.ixtemex.unionsdk.util.YnLog;

/**
 * 游戏调用的统一入口，转给当前渠道的适配器
 */
public class UnionSDK {
	/**
	 * Created lazily, under the class lock held by getInstance.
	 */
	private static UnionSDK sInstance;
	private BaseAdapter mAdapter;

	public static synchronized UnionSDK getInstance() {
		if (sInstance == null) {
			sInstance = new UnionSDK();
		}
		return sInstance;
	}

	public void init(Activity activity, UsInitParams params, UsListener listener) {
		// The log level and the config helper are set up before the adapter exists, so the adapter
		// can log and read SDK params during its own init.
		YnLog.setLogLevel(params.logLevel);
		UnionConfigParamsHelper.getInstance().init(activity);
		// This is the only adapter created here; calling init a second time replaces both the
		// adapter and its listener.
		mAdapter = new SDKoppoAdapter();
		mAdapter.setListener(listener);
		mAdapter.initSDK(activity);
	}

	public void showFloatView(Activity activity, boolean isShow) {
		mAdapter.showFloatView(activity, isShow);
	}

	public void login(Activity activity) {
		// Passes the channel name that the adapter reads from the "channel" SDK param.
		mAdapter.login(activity, mAdapter.getPlatformName());
	}

	public void logout(Activity activity) {
		mAdapter.logout(activity);
	}

	/**
	 * 由游戏的支付参数生成订单：订单号用 cp 订单号，金额由元换算成分
	 */
	public void pay(Activity activity, UsPayParams payParams, GameRoleInfo gameRoleInfo) {
		// Yuan are converted to fen with rounding. For example, 0.29 * 100 evaluates to
		// 28.999999999999996 as a double; Math.round gives 29, where a plain cast would give 28.
		UsOrderInfo orderInfo = new UsOrderInfo(payParams.getCpOrderId(), Math.round(payParams.getPayMoney() * 100),
				payParams.getGoodsName(), payParams.getGoodsDesc(),
				UnionConfigParamsHelper.getInstance().getSDKParam("notify_url"));
		// Orders made here always pass null for jsPayArgs.
		mAdapter.pay(activity, orderInfo, gameRoleInfo, null);
	}

	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		mAdapter.submitGameRoleInfo(activity, gameRoleInfo);
	}

	/**
	 * True means the channel shows its own exit confirmation.
	 */
	public boolean isShowExitDialog() {
		return mAdapter.isShowExitDialog();
	}

	public void exit(Activity activity) {
		mAdapter.exit(activity);
	}

	/**
	 * Each lifecycle method should be called from the matching Activity callback; BaseAdapter's
	 * default versions do nothing.
	 */
	public void onStart(Activity activity) {
		mAdapter.onStart(activity);
	}

	public void onResume(Activity activity) {
		mAdapter.onResume(activity);
	}

	public void onPause(Activity activity) {
		mAdapter.onPause(activity);
	}

	public void onStop(Activity activity) {
		mAdapter.onStop(activity);
	}

	public void onRestart(Activity activity) {
		mAdapter.onRestart(activity);
	}

	public void onDestroy(Activity activity) {
		mAdapter.onDestroy(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		mAdapter.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		mAdapter.onNewIntent(intent);
	}

	public void onBackPressed() {
		mAdapter.onBackPressed();
	}

	public void onSaveInstanceState(Bundle outState) {
		mAdapter.onSaveInstanceState(outState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		mAdapter.onConfigurationChanged(newConfig);
	}
}
