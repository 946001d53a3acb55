/*
 * Stand-in for the Cocos2d-x engine's helper (a game engine, not rebuilt here): the calls the
 * game's Java side makes into the engine, holding the expansion-file state where the engine's
 * native side reads it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = Cocos2dxHelper.class.getSimpleName();

    private static String sGoogleObbState = "";

    /** The engine checks its native library version here; this stand-in has none to check. */
    public static void CheckVersion(Context context) {
        Log.d(TAG, "CheckVersion: " + context.getPackageName());
    }

    public static void setGooGleObbState(String state) {
        sGoogleObbState = state;
    }

    /** Read by the engine's native side. */
    public static String getGooGleObbState() {
        return sGoogleObbState;
    }

    /** The engine reopens its expansion archive here; this stand-in keeps no archive open. */
    public static void resetGoogleObbFile() {
        Log.d(TAG, "resetGoogleObbFile");
    }
}
