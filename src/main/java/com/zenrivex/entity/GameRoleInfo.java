package com.zenrivex.entity;

public class GameRoleInfo {
    private String gameBalance;
    private String gameRoleGender;
    private String partyRoleName;
    private String gameRoleName;
    private String gameRolePower;
    private String professionId;
    private String serverName;
    private String gameRoleLevel;
    private String serverID;
    private String roleCreateTime;
    private String gameRoleEnterId;
    private String gameRoleID;
    private String vipLevel;
    private String partyId;
    private String friendlist;
    private String partyName;
    private String profession;
    private String partyRoleId;
    private String extension;

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGameRoleEnterId() {
        return gameRoleEnterId;
    }

    public void setGameRoleEnterId(String gameRoleEnterId) {
        this.gameRoleEnterId = gameRoleEnterId;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
