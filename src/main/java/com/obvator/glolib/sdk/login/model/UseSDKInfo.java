/*
 * A user's openid, display name, guest flag and product, with no setters after construction. Each
 * field except openid has a getter, and openid is readable only through toString.
 */
package com.obvator.glolib.sdk.login.model;

public class UseSDKInfo {
    private String openid;
    private String display_name;
    private boolean is_guest;
    private String product;

    /**
     * isGuest is a Boolean object, but it is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public UseSDKInfo( String openid, String display_name, Boolean isGuest, String product ) {
        this.openid = openid;
        this.display_name = display_name;
        this.is_guest = isGuest;
        this.product = product;
    }

    public String getDisplay_name() {
        return display_name;
    }
    public boolean getIs_guest() {
        return is_guest;
    }
    public String getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return "{" +
                "openid:\"" + openid + "\"" +
                ", display_name:\"" + display_name + "\"" +
                ", is_guest=" + is_guest +
                ", product:\"" + product + "\"" +
                "}";
    }
}
