/*
 * Stand-in for the video player library of org.videolan.vlc (not served by any registry): only
 * the members VlcVideoTextureView calls.
 */
package org.videolan.vlc.util;

import android.content.Context;

/**
 * The one player instance of the app that every VlcPlayer is built on. This stand-in plays through
 * Android's own media player, so it needs no native library.
 */
public class VLCInstance {
    private static VLCInstance sInstance;

    private VLCInstance() {
    }

    public static synchronized VLCInstance get(Context context) {
        if (sInstance == null) {
            sInstance = new VLCInstance();
        }
        return sInstance;
    }
}
