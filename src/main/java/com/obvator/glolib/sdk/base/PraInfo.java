package com.obvator.glolib.sdk.base;

/**
 * The game's own account for this login: its uid and server id.
 */
public class PraInfo {
    protected String uid;
    protected String sid;

    public PraInfo(String uid, String sid) {
        this.uid = uid;
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        return "PraInfo{uid:\"" + uid + "\", sid:\"" + sid + "\"}";
    }
}
