/*
 * Mutable carrier of one payment: each field is written through its setter and read through its
 * getter, with no check, default or conversion. An unset string stays null and an unset price
 * stays 0, and values are stored exactly as the game or the SDK passes them, nulls included.
 */
package com.eltator.mobile.net.model;

/**
 * What the game pays for: price, product, server, role, its own order id and extra data, with the
 * player's name, the game id and the platform set by the SDK.
 */
public class TwPayParams {
	/**
	 * A float, so the price keeps about seven significant digits, and an amount such as 0.1 is
	 * held only approximately in binary.
	 */
	private float price;
	private String pruductId;
	private String serverId;
	private String cpOrderId;
	private String roleName;
	private String roleId;
	private String ext;
	private String userName;
	private String gameId;
	private String plat;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getPruductId() {
		return pruductId;
	}

	public void setPruductId(String pruductId) {
		this.pruductId = pruductId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}
}
