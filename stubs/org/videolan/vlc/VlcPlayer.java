/*
 * Stand-in for the video player library of org.videolan.vlc (not served by any registry): only
 * the members VlcVideoTextureView calls. Playback is handed to Android's own MediaPlayer, whose
 * callbacks become the MediaListenerEvent and VideoSizeChange calls the view handles.
 */
package org.videolan.vlc;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.videolan.vlc.listener.MediaListenerEvent;
import org.videolan.vlc.listener.VideoSizeChange;
import org.videolan.vlc.util.LogUtils;
import org.videolan.vlc.util.VLCInstance;

public class VlcPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {

    public boolean isTextureView;

    private final MediaPlayer player = new MediaPlayer();
    private MediaListenerEvent mediaListenerEvent;
    private VideoSizeChange videoSizeChange;
    private org.videolan.libvlc.MediaPlayer libvlcPlayer;
    private String path;
    private boolean prepared;
    private boolean loop;
    private float speed = 1f;
    private int bufferPercentage;

    /**
     * Context and instance go unused; every event below comes from this one Android MediaPlayer,
     * not from libvlc.
     */
    public VlcPlayer(Context context, VLCInstance instance) {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    public void setMediaListenerEvent(MediaListenerEvent mediaListenerEvent) {
        this.mediaListenerEvent = mediaListenerEvent;
    }

    public void setVideoSizeChange(VideoSizeChange videoSizeChange) {
        this.videoSizeChange = videoSizeChange;
    }

    /**
     * The holder is ignored; only the surface is handed on.
     */
    public void setSurface(Surface surface, SurfaceHolder holder) {
        player.setSurface(surface);
    }

    public void onSurfaceTextureDestroyedUI() {
        player.setSurface(null);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Opens the path from the start; playing is reported once it is prepared and started. */
    public void startPlay() {
        prepared = false;
        try {
            player.reset();
            player.setDataSource(path);
            player.setLooping(loop);
            mediaListenerEvent.eventPlayInit(true);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.i("startPlay failed: " + e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (speed != 1f) {
            setPlaybackSpeedMedia(speed);
        }
        start();
    }

    public void start() {
        if (prepared) {
            player.start();
            mediaListenerEvent.eventPlay(true);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            mediaListenerEvent.eventPlay(false);
        }
    }

    public void onStop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
        mediaListenerEvent.eventStop(false);
    }

    public void onDestory() {
        prepared = false;
        player.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaListenerEvent.eventReachEnd();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        mediaListenerEvent.eventError(what, true);
        mediaListenerEvent.eventStop(true);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mediaListenerEvent.eventTimeChanged();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoSizeChange != null) {
            // MediaPlayer gives only width and height, so they also stand as the visible size, and
            // orientation is always 0.
            videoSizeChange.onVideoSizeChanged(width, height, width, height, 0);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
        mediaListenerEvent.eventBuffing(percent, percent);
    }

    public boolean canControl() {
        return prepared;
    }

    public boolean isPrepare() {
        return prepared;
    }

    public boolean canPause() {
        return prepared;
    }

    public boolean canSeekBackward() {
        return prepared;
    }

    public boolean canSeekForward() {
        return prepared;
    }

    public void seekTo(long value) {
        if (prepared) {
            player.seekTo((int) value);
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public boolean setPlaybackSpeedMedia(float value) {
        speed = value;
        if (!prepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        player.setPlaybackParams(player.getPlaybackParams().setSpeed(value));
        return true;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public void setLoop(boolean value) {
        loop = value;
        player.setLooping(value);
    }

    public boolean isLoop() {
        return loop;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /** Adds a subtitle file to the prepared media. */
    public void setAddSlave(String path) {
        try {
            player.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        } catch (Exception e) {
            LogUtils.i("setAddSlave failed: " + e);
        }
    }

    public void setMediaPlayer(org.videolan.libvlc.MediaPlayer value) {
        // Kept only to be returned by getMediaPlayer; playback here never goes through this libvlc
        // player.
        libvlcPlayer = value;
    }

    public void setMedia(org.videolan.libvlc.MediaPlayer value) {
        libvlcPlayer = value;
    }

    public org.videolan.libvlc.MediaPlayer getMediaPlayer() {
        return libvlcPlayer;
    }
}
