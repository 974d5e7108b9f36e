/*
 * Mutable holder for a user's platform id, user name, game role id and name, and a channel
 * extension string, read and written through plain getters and setters.
 */
package com.zenrivex.entity;

public class UserCacheInfo {
	/**
	 * Every field starts as "", not null; a setter given null replaces that default with null.
	 */
	private String uid = ""; // 用户平台id
	private String userName = ""; // 用户名称
	private String gameRoleID = ""; // 游戏角色id
	private String gameRoleName = ""; // 游戏角色名称
	private String extraParams = ""; // 渠道扩展字段

	public UserCacheInfo() {
		super();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGameRoleID() {
		return gameRoleID;
	}

	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public String getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}
}
