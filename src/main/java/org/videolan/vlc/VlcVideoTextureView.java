/*
 * Renders a VlcPlayer's video into a TextureView and passes playback calls through to that player.
 * The constructor creates the player, registers this view for size reports, and hands the player a
 * Surface once the texture is available. Size reports and layout changes post adjustAspectRatio,
 * which letterboxes the frame through the texture transform and records the fitted rectangle. At
 * end of media, that rectangle is used to freeze the last frame as an ImageView in the given
 * FrameLayout, and the next time change removes it. Player events become EVENT_* codes sent, with
 * ID, to one listener.
 */
package org.videolan.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.listener.MediaListenerEvent;
import org.videolan.vlc.listener.MediaPlayerControl;
import org.videolan.vlc.listener.VideoSizeChange;
import org.videolan.vlc.util.LogUtils;
import org.videolan.vlc.util.VLCInstance;

public class VlcVideoTextureView extends TextureView implements MediaPlayerControl, VideoSizeChange {

    /**
     * These values are sent as eventID to OnVideoEventListener.
     */
    private static final int EVENT_PLAYING = 0;
    private static final int EVENT_PAUSED = 1;
    private static final int EVENT_STOPPED = 2;
    private static final int EVENT_COMPLETED = 3;
    private static final int EVENT_TIMECHANGED = 4;

    private final String tag = "VlcVideoView";

    /**
     * Sent back with every event, so one listener can tell several views apart.
     */
    public int ID = 0;
    ImageView _imageView = null;
    /**
     * Set only by the three-argument constructor. Without it, reaching the end leaves no snapshot.
     */
    FrameLayout _layout = null;

    private boolean mirror = false;

    /**
     * The fitted video rectangle, written by adjustAspectRatio and read by eventReachEnd. It stays
     * 0 until the first fit.
     */
    float xoffset = 0;
    float yoffset = 0;
    int vwidth = 0;
    int vheight = 0;

    private int rotation = 0;

    private VlcPlayer videoMediaLogic;
    private TextureView.SurfaceTextureListener videoSurfaceListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new Surface is wrapped around each texture that becomes available.
            videoMediaLogic.setSurface(new Surface(surface), null);
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true tells TextureView to release the SurfaceTexture after this call.
            videoMediaLogic.onSurfaceTextureDestroyedUI();
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * The visible size from the last player report. Before any report it is 0, and
     * adjustAspectRatio returns at once.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public VlcVideoTextureView(Context context) {
        this(context, null);
    }

    public VlcVideoTextureView(Context context, int id) {
        this(context, null);
        this.ID = id;
    }

    public VlcVideoTextureView(Context context, int id, FrameLayout layout) {
        this(context, null);
        this.ID = id;
        _layout = layout;
    }


    public VlcVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlcVideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor no player is created, and the listeners are not installed.
        if (isInEditMode()) {
            return;
        }
        videoMediaLogic = getVideoLogic(context);
        videoMediaLogic.setVideoSizeChange(this);
        videoMediaLogic.isTextureView = true;
        setSurfaceTextureListener(videoSurfaceListener);

        setMediaListenerEvent(new MediaListenerEvent() {

            @Override
            public void eventReachEnd() {
                // Any earlier snapshot is removed first, so at most one overlay exists.
                removeImageView();
                if (_layout == null) {
                    return;
                }

                // keep the last frame visible as an image over the video
                int width = getWidth();
                int height = getHeight();
                // When no fit has been done yet, the snapshot covers the whole view.
                if (vwidth == 0 || vheight == 0) {
                    vwidth = width;
                    vheight = height;
                }
                int viewLeft = (int) xoffset;
                int viewTop = (int) yoffset;
                int viewRight = viewLeft + vwidth;
                int viewBottom = viewTop + vheight;
                // getBitmap(w, h) captures the texture's current content scaled to vwidth by
                // vheight.
                Bitmap bm = getBitmap(vwidth, vheight);
                _imageView = new ImageView(getContext());
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                _imageView.setImageBitmap(bm);
                lParams.width = vwidth;
                lParams.height = vheight;
                // The offsets are relative to this view, while setX and setY place the image
                // relative to _layout. The image therefore lines up with the frame only when this
                // view sits at the layout's origin.
                _imageView.setX(viewLeft);
                _imageView.setY(viewTop);
                _layout.addView(_imageView, lParams);
            }

            // Errors from removeView are swallowed, and _imageView is cleared only when the
            // removal succeeds.
            private void removeImageView() {
                try {
                    if (_imageView != null) {
                        _layout.removeView(_imageView);
                        _imageView = null;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void eventTimeChanged() {
                // Playback moving again after the end removes the frozen frame.
                removeImageView();
                if (_onVideoEventListener != null) {
                    LogUtils.i("MediaListenerEvent: eventTimeChanged:" + videoMediaLogic.getPath());
                    _onVideoEventListener.onVideoEvent(ID, EVENT_TIMECHANGED);
                }
            }

            @Override
            public void eventStop(boolean isPlayError) {
                if (_onVideoEventListener != null) {
                    _onVideoEventListener.onVideoEvent(ID, EVENT_COMPLETED);
                }
            }

            @Override
            public void eventPositionChanged() {
            }

            @Override
            public void eventPlayInit(boolean openClose) {
            }

            @Override
            public void eventPlay(boolean isPlaying) {
                if (isPlaying) {

                    if (_onVideoEventListener != null) {
                        LogUtils.i("MediaListenerEvent: playing:" + videoMediaLogic.getPath());
                        _onVideoEventListener.onVideoEvent(ID, EVENT_PLAYING);
                    }

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                        }
                    }, 1000);
                } else {
                    if (_onVideoEventListener != null) {
                        LogUtils.i("MediaListenerEvent: pause" + videoMediaLogic.getPath());
                        _onVideoEventListener.onVideoEvent(ID, EVENT_PAUSED);
                    }
                }
            }

            @Override
            public void eventError(int iWhat, boolean isPlayError) {

            }

            @Override
            public void eventBuffing(int iWhat, float Buffing) {
            }
        });
    }

    /**
     * Called from the constructor, so each view gets its own VlcPlayer built on
     * VLCInstance.get(context).
     */
    public VlcPlayer getVideoLogic(Context context) {
        return new VlcPlayer(context, VLCInstance.get(context));
    }


    public void setMediaListenerEvent(MediaListenerEvent mediaListenerEvent) {
        videoMediaLogic.setMediaListenerEvent(mediaListenerEvent);
    }

    @Override
    public boolean canControl() {
        return videoMediaLogic.canControl();
    }

    @Override
    public void startPlay() {
        videoMediaLogic.startPlay();
    }

    @Override
    public void setPath(String path) {
        videoMediaLogic.setPath(path);
    }

    @Override
    public void seekTo(long value) {
        videoMediaLogic.seekTo(value);
    }

    public String getPath() {
        return videoMediaLogic.getPath();
    }

    public void onStop() {
        videoMediaLogic.onStop();
    }

    public void onDestory() {
        if (videoMediaLogic != null) {
            videoMediaLogic.onDestory();
        }
        LogUtils.i(tag, "onDestory");
    }

    @Override
    public boolean isPrepare() {
        return videoMediaLogic.isPrepare();
    }


    @Override
    public void start() {
        videoMediaLogic.start();
    }

    @Override
    public void pause() {
        videoMediaLogic.pause();
    }

    @Override
    public int getDuration() {
        return videoMediaLogic.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoMediaLogic.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        videoMediaLogic.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return videoMediaLogic.isPlaying();
    }

    @Override
    public void setMirror(boolean mirror) {
        // A scaleX of -1 mirrors the view around its pivot, which by default is its centre.
        this.mirror = mirror;
        if (mirror) {
            setScaleX(-1);
        } else {
            setScaleX(1);
        }
    }

    @Override
    public boolean getMirror() {
        return mirror;
    }

    @Override
    public int getBufferPercentage() {
        return videoMediaLogic.getBufferPercentage();
    }

    @Override
    public boolean setPlaybackSpeedMedia(float value) {
        return videoMediaLogic.setPlaybackSpeedMedia(value);
    }

    @Override
    public float getPlaybackSpeed() {
        return videoMediaLogic.getPlaybackSpeed();
    }

    @Override
    public void setLoop(boolean value) {
        videoMediaLogic.setLoop(value);
    }

    @Override
    public boolean isLoop() {
        return videoMediaLogic.isLoop();
    }

    public void adjustAspectRatio(int videoWidth, int videoHeight, int rotation) {
        if (videoWidth * videoHeight == 0) return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        //判断视频的长宽比例和surfaceview的比例
        double viewRatio = viewWidth / (double) viewHeight;
        double aspectRatio = videoWidth / (double) videoHeight;
        int newWidth, newHeight;

        // The video fits to height when the view is relatively wider, otherwise to width, in
        // either orientation. For example, in a 1000x1000 view 1920x1080 gives 1000x562 with
        // yoff 219 and 1080x1920 gives 562x1000 with xoff 219; in 100x1000 1080x1920 gives 100x177
        // with yoff 411.
        if (viewRatio > aspectRatio) {
            newHeight = viewHeight;
            newWidth = (int) (aspectRatio * newHeight);
        } else {
            newWidth = viewWidth;
            newHeight = (int) (newWidth / aspectRatio);
        }

        // Half of the spare space goes on each side, which centres the fitted frame.
        float xoff = (viewWidth - newWidth) / 2f;
        float yoff = (viewHeight - newHeight) / 2f;
        xoffset = xoff;
        yoffset = yoff;
        vwidth = newWidth;
        vheight = newHeight;
        Matrix txform = new Matrix();
        getTransform(txform);
        float xScale = (float) newWidth / viewWidth;
        float yScale = (float) newHeight / viewHeight;
        // setScale replaces whatever getTransform copied, so repeated calls do not build up. The
        // texture is stretched to the view by default, and scaling by newWidth/viewWidth shrinks
        // it back to the fitted size before the offset is applied.
        txform.setScale(xScale, yScale);
        txform.postTranslate(xoff, yoff);
        this.setTransform(txform);

        // Only 180 rotates the whole view; any other value resets the rotation to 0.
        if (rotation == 180) {
            setRotation(180f);
        } else {
            setRotation(0f);
        }

        LogUtils.i(tag, "onVideoSizeChanged   newVideo=" + newWidth + "x" + newHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // The fit is redone when the layout's size or position changes, and it is posted so that
        // it runs after this layout pass.
        if (changed) {
            LogUtils.i(tag, "onVideoSizeChanged   onLayout=" + mVideoWidth + "x" + mVideoWidth);
            post(new Runnable() {
                @Override
                public void run() {
                    adjustAspectRatio(mVideoWidth, mVideoHeight, rotation);
                }
            });

        }
    }


    public void setKeepRatio(boolean keepRatio) {
    }

    /**
     * Sets the view's frame directly to a box maxWidth by maxHeight at (left, top).
     */
    public void setVideoRect(int left, int top, int maxWidth, int maxHeight) {
        this.setLeft(left);
        this.setTop(top);
        this.setRight(left + maxWidth);
        this.setBottom(top + maxHeight);
    }

    public int getVideoRotation() {
        return rotation;
    }

    public void setMediaPlayer(MediaPlayer value) {
        videoMediaLogic.setMediaPlayer(value);
    }

    public void setMedia(MediaPlayer value) {
        videoMediaLogic.setMedia(value);
    }

    public MediaPlayer getMediaPlayer() {
        return videoMediaLogic.getMediaPlayer();
    }

    @Override
    public boolean canPause() {
        return videoMediaLogic.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoMediaLogic.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoMediaLogic.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return videoMediaLogic.getAudioSessionId();
    }

    /**
     * The fit uses the visible size rather than the full video size. A zero video dimension is
     * ignored, and post runs the fit on the UI thread once this call returns.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int visibleWidth, int visibleHeight, int orientation) {

        LogUtils.i(tag, "onVideoSizeChanged   video=" + videoWidth + "x" + videoHeight + " visible=" + visibleWidth + "x" + visibleHeight + "   orientation=" + orientation);
        if (videoWidth * videoHeight == 0) return;

        mVideoWidth = visibleWidth;
        mVideoHeight = visibleHeight;
        post(new Runnable() {
            @Override
            public void run() {
                adjustAspectRatio(mVideoWidth, mVideoHeight, rotation);
            }
        });
    }


    /**
     * Holds a single listener, which receives every event code, not only completion.
     */
    OnVideoEventListener _onVideoEventListener = null;

    public void setOnCompletionListener(OnVideoEventListener videoEventListener) {
        _onVideoEventListener = videoEventListener;
    }

    /**
     * Passes the path to the player's setAddSlave.
     */
    public void setAddSlave(String path) {
        videoMediaLogic.setAddSlave(path);
    }


    public interface OnVideoEventListener {
        void onVideoEvent(int id, int eventID);
    }
}
