/*
 * Client configuration that Gson fills from the client.txt asset; with no naming annotations, each
 * field name must match its JSON key exactly.
 */
package com.obvator.glolib.sdk.init.model;

public class InitModel {
    public String app_id;
    public String base_url;
    public String base_platform_url;
    public String base_cs_url;
    public String base_pay_url;
    public String app_id_facebook;
    public String line_type;
    public String game_name;
    public String app_id_line;
    public String app_id_google;
    public String app_id_appsflyer;
    public String app_secret;
    public String channel_name;
    public String base_submitafid_url;
}
