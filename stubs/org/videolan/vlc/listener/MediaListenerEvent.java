/*
 * Stand-in for the video player library of org.videolan.vlc (not served by any registry): only
 * the members VlcVideoTextureView calls.
 */
package org.videolan.vlc.listener;

/** Playback events of a VlcPlayer. */
public interface MediaListenerEvent {
    void eventBuffing(int event, float buffing);

    void eventPlayInit(boolean openClose);

    void eventStop(boolean isPlayError);

    void eventError(int event, boolean show);

    void eventPlay(boolean isPlaying);

    void eventReachEnd();

    void eventTimeChanged();

    void eventPositionChanged();
}
