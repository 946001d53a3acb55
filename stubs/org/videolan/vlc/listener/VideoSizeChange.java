/*
 * Stand-in for the video player library of org.videolan.vlc (not served by any registry): only
 * the members VlcVideoTextureView calls.
 */
package org.videolan.vlc.listener;

public interface VideoSizeChange {
    void onVideoSizeChanged(int width, int height, int visibleWidth, int visibleHeight, int orientation);
}
