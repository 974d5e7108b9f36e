package com.obvator.lib.tload.utils;

/**
 * TLoad's language switch is the LINE share helper's LocaleManager: one stored language code for
 * both, applied through the same getInstance().
 */
public class LocaleManager extends com.example.linesharelib.java.LocaleManager {
}
