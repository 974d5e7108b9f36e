/*
 * A game role's id, name, enter id, level and server, set once through the constructor, plus
 * extensionData, the only field with a setter. toString labels every field and quotes each value.
 */
package com.obvator.glolib.sdk.login.model;

public class UserGameInfo {
    /**
     * These fields are package-private, so classes in this package can read or change them
     * directly and bypass the getters.
     */
    String gameRoleID;
    String gameRoleName;
    String serverID;
    String gameRoleEnterId;
    String serverName;
    String gameRoleLevel;
    String extensionData;

    /**
     * extensionData is not a constructor parameter, so it stays null until setExtensionData is
     * called.
     */
    public UserGameInfo( String gameRoleID, String gameRoleName,
                         String serverID, String gameRoleEnterId, String serverName, String gameRoleLevel )
    {
        this.gameRoleID = gameRoleID;
        this.gameRoleName = gameRoleName;
        this.serverID = serverID;
        this.gameRoleEnterId = gameRoleEnterId;
        this.serverName = serverName;
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }
    public String getGameRoleName() {
        return gameRoleName;
    }
    public String getServerID() {
        return serverID;
    }
    public String getGameRoleEnterId() {
        return gameRoleEnterId;
    }
    public String getServerName() {
        return serverName;
    }
    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public String getExtensionData() {
        return extensionData;
    }
    /**
     * Any string is accepted, including null, which toString prints as extensionData:"null".
     */
    public void setExtensionData(String extensionData) {
        this.extensionData = extensionData;
    }

    @Override
    public String toString() {
        // Unlike the other models, this output starts with the class name, as in
        // UserGameInfo{gameRoleID:"1", ...}.
        return "UserGameInfo{" +
                "gameRoleID:\"" + gameRoleID + "\"" +
                ", gameRoleName:\"" + gameRoleName + "\"" +
                ", serverID:\"" + serverID + "\"" +
                ", gameRoleEnterId:\"" + gameRoleEnterId + "\"" +
                ", serverName:\"" + serverName + "\"" +
                ", gameRoleLevel:\"" + gameRoleLevel + "\"" +
                ", extensionData:\"" + extensionData + "\"" +
                "}";
    }
}
