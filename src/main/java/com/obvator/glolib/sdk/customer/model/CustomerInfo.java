/*
 * Data holder for customer-support requests. It extends PraInfo with server and character fields
 * and a payRoleInfo string. The uid and sid are copied from an existing PraInfo when the object is
 * built. The fields cannot change after construction, and toString renders all seven values in a
 * JSON-like form.
 */
package com.obvator.glolib.sdk.customer.model;

import com.obvator.glolib.sdk.base.PraInfo;

public class CustomerInfo extends PraInfo {

    private String server_name;
    private String server_id;
    private String character_id;
    private String character_name;
    private String payRoleInfo;

    /**
     * praInfo must not be null, since its getUid and getSid are called before any field is set;
     * only those two values are taken from it.
     */
    public CustomerInfo(PraInfo praInfo, String server_name, String server_id, String character_id, String character_name, String payRoleInfo) {
        super(praInfo.getUid(), praInfo.getSid());
        this.server_name = server_name;
        this.server_id = server_id;
        this.character_id = character_id;
        this.character_name = character_name;
        this.payRoleInfo = payRoleInfo;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public String getCharacter_name() {
        return character_name;
    }

    public String getPayRoleInfo() {
        return payRoleInfo;
    }
    
    @Override
    public String toString() {
        // Each value is wrapped in double quotes without escaping, so a null field prints as
        // "null". There is no comma between the server_name and server_id entries.
        return "CustomerInfo{" +
                "server_name:\"" + server_name + '"' +
                "server_id:\"" + server_id + '"' +
                ", character_id:\"" + character_id + '"' +
                ", character_name:\"" + character_name + '"' +
                ", payRoleInfo:\"" + payRoleInfo + '"' +
                ", uid:\"" + uid + '"' +
                ", sid:\"" + sid + '"' +
                '}';
    }
}
