/*
 * Stand-in for the video player library of org.videolan.vlc (not served by any registry): only
 * the members VlcVideoTextureView calls.
 */
package org.videolan.vlc.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "VlcPlayer";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
