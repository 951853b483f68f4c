/*
 * Immutable login result from a channel: the user name, account id and token.
 * BaseAdapter.getApiLoginAccount builds it, and afterLoginSDK delivers it with onLoginSuccess.
 */
package com.ixtemex.unionsdk.entity;

public class LoginUserInfo {
	private final String userName;
	private final String accountID;
	private final String loginToken;

	public LoginUserInfo(String userName, String accountID, String loginToken) {
		this.userName = userName;
		this.accountID = accountID;
		this.loginToken = loginToken;
	}

	public String getUserName() {
		return userName;
	}

	public String getAccountID() {
		return accountID;
	}

	public String getLoginToken() {
		return loginToken;
	}
}
