package com.obvator.glolib.sdk.utils;

/**
 * The languages the SDK's texts come in.
 */
public enum YGSDKLanguage {
    EN,
    TH,
    CN,
    TW
}
