/*
 * Holds shared string keys, the "/tload/" API path segment, and integer result codes.
 */
package com.obvator.lib.tload.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TLoadConstants {
    public static final String TLoading = "TLoading";
    public static final String TLoad_api = "/tload/";

    /**
     * SOURCE retention means the annotation is discarded at compile time; only its int constants
     * are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TLoadCode {
        int ok = 0;
        int no_network = 2;
        int no_enough_space = 1;
    }
}
