/*
 * Click callback with a single onClick method taking no arguments.
 */
package com.obvator.lib.tload;

public interface OnClickListener {
    void onClick();
}
