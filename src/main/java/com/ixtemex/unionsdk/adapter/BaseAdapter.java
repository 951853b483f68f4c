/*
 * Base for channel adapters. A subclass does the channel's real work in the abstract methods and
 * reports results by calling the protected after* methods, which pass them to the UsListener set
 * by UnionSDK.init. The lifecycle hooks and role submission have default versions that do nothing
 * or only log, so a subclass overrides just what its channel needs. setListener must be called
 * before any after* method runs, or that method fails on a null listener.
 */
package com.ixtemex.unionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixtemex.unionsdk.entity.GameRoleInfo;
import com.ixtemex.unionsdk.entity.LoginUserInfo;
import com.ixtemex.unionsdk.entity.UsOrderInfo;
import com.ixtemex.unionsdk.helper.UnionConfigParamsHelper;
import com.ixtemex.unionsdk.listener.UsListener;
import com.ixtemex.unionsdk.util.YnLog;

import org.json.JSONObject;

/**
 * 渠道适配器：子类接入具体渠道 SDK，结果通过 after* 方法交给 UnionSDK.init 传入的 UsListener
 */
public abstract class BaseAdapter {
	private UsListener mListener;

	public void setListener(UsListener listener) {
		mListener = listener;
	}

	/** 渠道名，即配置里的 channel */
	public String getPlatformName() {
		// The value is read from UnionConfigParamsHelper again on every call.
		return getSdkParam("channel");
	}

	public abstract void initSDK(Activity activity);

	public abstract void login(Activity activity, String platformName);

	public abstract void logout(Activity activity);

	public abstract void pay(Activity activity, UsOrderInfo unionOrderInfo, GameRoleInfo gameRoleInfo,
			JSONObject jsPayArgs);

	public abstract void exit(Activity activity);

	public abstract void showFloatView(Activity activity, boolean isShow);

	/** 渠道是否自带退出确认框 */
	public boolean isShowExitDialog() {
		return false;
	}

	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRole) {
		// The default version only logs dataType and roleID through YnLog.
		YnLog.e("submitGameRoleInfo dataType=" + gameRole.getDataType() + " roleID=" + gameRole.getRoleID());
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onBackPressed() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	protected String getSdkParam(String key) {
		return UnionConfigParamsHelper.getInstance().getSDKParam(key);
	}

	protected LoginUserInfo getApiLoginAccount(String userName, String accountID, String token) {
		// Packs the channel's user name, account id and token so they can be passed to
		// afterLoginSDK.
		return new LoginUserInfo(userName, accountID, token);
	}

	protected void afterInitSDK() {
		mListener.onInitSuccess();
	}

	protected void afterLoginSDK(LoginUserInfo loginUserInfo) {
		// Login results carry the channel name from getPlatformName along with the user info.
		mListener.onLoginSuccess(getPlatformName(), loginUserInfo);
	}

	protected void afterLoginSDKFailed(int errCode, String errMsg) {
		// Login failures are reported with the type UsListener.TYPE_CHANNEL, plus the channel's
		// error code and message.
		mListener.onLoginFailed(getPlatformName(), UsListener.TYPE_CHANNEL, errCode, errMsg);
	}

	protected void afterLogoutSDK() {
		mListener.onLogoutSuccess();
	}

	protected void afterPaySDK() {
		mListener.onPaySuccess();
	}

	protected void afterPaySDKFailed(int errCode, String errMsg) {
		mListener.onPayFailed(UsListener.TYPE_CHANNEL, errCode, errMsg);
	}

	protected void afterExitSDK() {
		mListener.onExitSuccess();
	}
}
