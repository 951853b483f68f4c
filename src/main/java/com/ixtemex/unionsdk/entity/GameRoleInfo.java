/*
 * Role data handed to a channel adapter. The int fields hold values that SubmitGameRoleInfoUtils
 * parsed from the page's strings; the String fields are stored as given. Fields that are never set
 * stay null or 0.
 */
package com.ixtemex.unionsdk.entity;

public class GameRoleInfo {
	/** 上报类型，渠道按它决定是否上报 */
	private int dataType;
	/**
	 * Parsed from the page's serverId. A serverId that is not a number stops the report before
	 * this field is set.
	 */
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Holds the parsed level; for example, the page text " 35 " becomes 35.
	 */
	private int roleLevel;
	private int vipLevel;
	/**
	 * familyName, coinNum, extras and roleCategory stay null unless a caller sets them.
	 */
	private String familyName;
	private String coinNum;
	private String extras;
	private String roleCategory;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public void setRoleCategory(String roleCategory) {
		this.roleCategory = roleCategory;
	}
}
