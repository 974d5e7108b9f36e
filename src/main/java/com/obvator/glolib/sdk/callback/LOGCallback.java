package com.obvator.glolib.sdk.callback;

/**
 * Each call passes a URL and its associated data as two separate strings.
 */
public interface LOGCallback {

    /**
     * LOGcallback
     * @param url
     * @param data
     */
    void httpLog(String url, String data);
}
