/*
 * Has exactly the three LoginListener callbacks but is a separate type, so a switch-account
 * handler is declared apart from a login handler.
 */
package com.zenrivex.notifier;

public interface SwitchAccountListener extends LoginListener
{

}
