/*
 * Keeps one activity and frame layout in static fields shared by the whole process, and each
 * setActivity call overwrites both.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Holds the game activity and the engine's frame layout, where web pages are shown over the game.
 */
public class TFWebView {
    private static Activity sActivity = null;
    private static FrameLayout sLayout = null;

    public static void setActivity(Activity activity, FrameLayout layout) {
        sActivity = activity;
        sLayout = layout;
    }
}
