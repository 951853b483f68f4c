/*
 * Callbacks through which the union SDK reports how init, login, logout, pay and exit ended.
 * Failures carry a type such as TYPE_CHANNEL, a code and a message.
 */
package com.ixtemex.unionsdk.listener;

import com.ixtemex.unionsdk.entity.LoginUserInfo;

public interface UsListener {
	/** type：错误来自渠道 SDK */
	int TYPE_CHANNEL = 1;

	void onInitSuccess();

	void onInitFailed(int type, int errCode, String errMsg);

	void onLoginSuccess(String platformName, LoginUserInfo loginUserInfo);

	void onLoginFailed(String platformName, int type, int errCode, String errMsg);

	void onLogoutSuccess();

	void onLogoutFailed(int type, int errCode, String errMsg);

	void onPaySuccess();

	void onPayFailed(int type, int errCode, String errMsg);

	void onExitSuccess();

	void onExtendResult(int type, String msg);
}
