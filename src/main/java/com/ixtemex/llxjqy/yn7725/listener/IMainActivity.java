/*
 * Methods the hosting Activity must implement. JsBridge casts its Activity to this type, so any
 * other Activity fails with ClassCastException on the first page call.
 */
package com.ixtemex.llxjqy.yn7725.listener;

/**
 * 游戏页面通过 X5WebView 的 JS 接口调用的 Activity 方法
 */
public interface IMainActivity {
	void loginGame();

	void jsCallCharge(String serverId, String serverName, String playerId, String playerName, String itemId,
			String itemName, String itemVal, String itemDesc, String roleLevel, String roleVip);

	void jsSubmitRoleData(String serverId, String serverName, String playerId, String playerName,
			String roleLevel, String roleCTime, String vipLevel, String dataType);
}
