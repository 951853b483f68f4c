/*
 * Holds the role fields the game page reports, all as raw strings. Nothing is checked here;
 * SubmitGameRoleInfoUtils parses the numeric ones later.
 */
package com.ixtemex.llxjqy.yn7725.bean;

/**
 * 游戏页面上报的角色数据，全部为字符串
 */
public class RoleInfo {
	/**
	 * serverId, roleLevel, vipLevel and dataType must each parse as an int after trimming, or the
	 * whole report is dropped when it is submitted.
	 */
	private String serverId;
	private String serverName;
	private String playerId;
	private String playerName;
	private String roleLevel;
	private String roleCTime;
	private String vipLevel;
	private String dataType;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
