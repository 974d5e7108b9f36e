/*
 * A white splash screen that, when it stops, starts this app's activity for the
 * "game.intent.action.mult.MAIN" action and then finishes itself.
 */
package com.zenrivex;

import android.content.Intent;
import android.graphics.Color;

public class SplashActivity extends YcEasySplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent();
        intent.setAction("game.intent.action.mult.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
