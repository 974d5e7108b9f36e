/*
 * Callback that TLoad calls with the finished file when a download completes.
 */
package com.obvator.lib.tload;

import java.io.File;

public interface OnDownloadListener {
    public void OnTLoadComplete(File file);
}
