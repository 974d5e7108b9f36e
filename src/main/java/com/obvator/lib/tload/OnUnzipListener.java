/*
 * Callback receiving a total size and a detail text while unzipping.
 */
package com.obvator.lib.tload;

public interface OnUnzipListener {
    public void onUnzipUpdate(long totalSize,String detail);
}
