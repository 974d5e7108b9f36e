package com.obvator.androidsupport;

/**
 * What the game's Application tells about itself: its game activity and whether that activity is
 * in the foreground.
 */
public interface ISupportApplication {
    Class<?> getSupportActivityClass();

    boolean isApplicationForground();
}
