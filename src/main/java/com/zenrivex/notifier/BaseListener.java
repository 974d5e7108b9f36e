/*
 * One callback that takes any number of untyped arguments, so callers must agree on their order
 * and types.
 */
package com.zenrivex.notifier;

public interface BaseListener {

	public void onComplete(Object... params);
}
