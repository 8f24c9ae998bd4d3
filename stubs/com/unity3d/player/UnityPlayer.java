/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). It renders
 * nothing: it is a plain FrameLayout, and what the activity hands to the engine is logged under
 * the tag "Unity", so the game's side of each call can be seen.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** Delivers a message to a method of a game object; here it is logged. */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + value + ")");
    }

    /**
     * Only logs, while Unity's pause stops the engine until resume is called.
     */
    public void pause() {
        Log.i("Unity", "pause");
    }

    public void resume() {
        Log.i("Unity", "resume");
    }

    public void quit() {
        Log.i("Unity", "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("Unity", "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i("Unity", "configurationChanged orientation=" + newConfig.orientation);
    }

    /**
     * Always reports the event as handled, whereas Unity passes it to the engine's input system.
     */
    public boolean injectEvent(InputEvent event) {
        Log.i("Unity", "injectEvent " + event);
        return true;
    }

    public View getView() {
        return this;
    }
}
