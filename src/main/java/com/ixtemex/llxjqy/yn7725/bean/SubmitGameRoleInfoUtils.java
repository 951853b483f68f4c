/*
 * Turns role data reported by the page into the SDK's GameRoleInfo and forwards it through
 * UnionSDK to the current channel adapter.
 */
package com.ixtemex.llxjqy.yn7725.bean;

import android.app.Activity;

import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.tools.PrintLog;
import com.ixtemex.unionsdk.UnionSDK;
import com.ixtemex.unionsdk.entity.GameRoleInfo;

public class SubmitGameRoleInfoUtils {
	private static RoleInfo sRoleInfo;

	/**
	 * 把页面的角色数据转成 GameRoleInfo 上报给渠道；数据类型、区服 id、等级、vip 不是数字时不上报
	 */
	public static void submit(Activity activity, RoleInfo info) {
		// All four numeric fields are parsed before any string field is copied, so one bad value,
		// such as a roleLevel of "12a", ends the report and nothing reaches the SDK.
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		try {
			// trim lets padded values like " 3 " parse as 3.
			gameRoleInfo.setDataType(Integer.parseInt(info.getDataType().trim()));
			gameRoleInfo.setServerID(Integer.parseInt(info.getServerId().trim()));
			gameRoleInfo.setRoleLevel(Integer.parseInt(info.getRoleLevel().trim()));
			gameRoleInfo.setVipLevel(Integer.parseInt(info.getVipLevel().trim()));
		} catch (NumberFormatException e) {
			PrintLog.e(Constants.LOG_TAG, "角色数据格式错误:" + e.getMessage());
			return;
		}
		gameRoleInfo.setServerName(info.getServerName());
		gameRoleInfo.setRoleID(info.getPlayerId());
		gameRoleInfo.setRoleName(info.getPlayerName());
		// This reaches the adapter built in UnionSDK.init, so init must have run first.
		UnionSDK.getInstance().submitGameRoleInfo(activity, gameRoleInfo);
	}

	/** 记住最近一次上报的角色 */
	public static void setRoleInfo(RoleInfo info) {
		sRoleInfo = info;
	}
}
