/*
 * Stand-in for the video player library of org.videolan.vlc (not served by any registry): only
 * the members VlcVideoTextureView calls.
 */
package org.videolan.vlc.listener;

/** The controls a video view offers over its player. */
public interface MediaPlayerControl {
    boolean canControl();

    void startPlay();

    void setPath(String path);

    void seekTo(long value);

    boolean isPrepare();

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    void setMirror(boolean mirror);

    boolean getMirror();

    int getBufferPercentage();

    boolean setPlaybackSpeedMedia(float speed);

    float getPlaybackSpeed();

    void setLoop(boolean isLoop);

    boolean isLoop();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getAudioSessionId();
}
