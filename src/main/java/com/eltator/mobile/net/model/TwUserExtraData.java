/*
 * Mutable carrier of the role data the game submits: each value is set and read as given, with no
 * check. An unset string stays null and an unset number 0, so a dataType left unset is 0, not the
 * entering-server value 3.
 */
package com.eltator.mobile.net.model;

/**
 * The role data the game submits (twSubmitExtendData): data type (3 = entering the server), server,
 * role and level, and the role's money.
 */
public class TwUserExtraData {
	private int dataType;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * Kept as text, so a level such as "12" is stored as written and never checked as a number.
	 */
	private String roleLevel;
	/**
	 * An int, so an amount above 2147483647 cannot be held.
	 */
	private int moneyNum;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}
}
