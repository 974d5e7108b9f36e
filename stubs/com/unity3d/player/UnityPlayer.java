// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which this project cannot have.
// It draws nothing; it keeps every UnitySendMessage so the host harness and tests can read what the game would hear.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as "object.method: message", oldest first. */
    public static final List<String> messages = new ArrayList<>();
    /** Called for each message as it comes (the host harness prints them). */
    public static Listener listener;

    public interface Listener { void onMessage(String gameObject, String method, String message); }

    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) { super(context); }

    public Bundle getSettings() { return settings; }

    public void pause() {}

    public void resume() {}

    public void quit() {}

    public void configurationChanged(Configuration configuration) {}

    public void windowFocusChanged(boolean hasFocus) {}

    public boolean injectEvent(InputEvent event) { return false; }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) { messages.add(gameObject + "." + method + ": " + message); }
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
        if (listener != null) listener.onMessage(gameObject, method, message);
    }
}
