/*
 * Minimal view contract exposing the Context the view runs in.
 */
package com.obvator.glolib.sdk.base;

import android.content.Context;

public interface BaseView {

    Context getContext();
}
