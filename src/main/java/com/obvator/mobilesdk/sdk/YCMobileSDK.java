/*
 * Declares an empty public class with no fields or methods.
 */
package com.obvator.mobilesdk.sdk;

public class YCMobileSDK {
}
