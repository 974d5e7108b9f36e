/*
 * Builds JSON strings from a device description: getDeviceinfoJson nests the whole Deviceinfo
 * under a "deviceinfo" key, while getDidJson exposes only its did under "did". Deviceinfo is
 * filled through its setters in any order. A null deviceinfo yields "" in place of the value.
 */
package com.obvator.glolib.sdk.init.model;

import org.json.JSONObject;

public class GameInfo {
    public Deviceinfo deviceinfo;

    public GameInfo( Deviceinfo deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public String getDeviceinfoJson() {
        JSONObject object = new JSONObject();
        try {
            // With no deviceinfo the key still appears, as {"deviceinfo":""}, rather than being
            // left out.
            object.put( "deviceinfo", deviceinfo == null ? "" : deviceinfo.toJson() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getDidJson() {
        JSONObject object = new JSONObject();
        try {
            // A null did goes through unchanged, and JSONObject.put removes a key whose value is
            // null, so the result is then {}.
            object.put( "did", deviceinfo == null ? "" : deviceinfo.did);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static class Deviceinfo {
        String osversion;
        String clientid;
        String clientid_hash;
        String did;
        String tdid;
        String isp;

        public void setOsversion( String osversion ) {
            this.osversion = osversion;
        }
        public void setClientid( String clientid ) {
            this.clientid = clientid;
        }
        public void setClientid_hash( String clientid_hash ) {
            this.clientid_hash = clientid_hash;
        }
        public void setDid( String did ) {
            this.did = did;
        }
        public void setIsp( String isp ) {
            this.isp = isp;
        }
        public void setTdid( String tdid ) {
            this.tdid = tdid;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                // Each null field becomes "", so all six keys appear; with only did set to "x",
                // the other five come out as "".
                object.put( "isp", isp == null ? "" : isp );
                object.put( "osversion", osversion == null ? "" : osversion );
                object.put( "clientid", clientid == null ? "" : clientid );
                object.put( "clientid_hash", clientid_hash == null ? "" : clientid_hash );
                object.put( "did", did == null ? "" : did );
                object.put( "tdid", tdid == null ? "" : tdid );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return object;
        }
    }

}
