/*
 * Robolectric tests of VlcVideoTextureView. The view is built with the game activity, id 7 and the
 * engine's frame layout, then laid out at 1000×1000. Playback runs on ShadowMediaPlayer with a
 * registered 3000 ms clip, and completion-listener events are recorded as "id:eventID" strings.
 * picture() maps the view's bounds through its texture transform to find where the video is drawn,
 * and the sizing tests compare that with letterboxed rectangles.
 */
package org.videolan.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.TerransForce.TerransForce;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video view made as the engine makes it, inside the running game's frame layout. */
@RunWith(RobolectricTestRunner.class)
public class VlcVideoTextureViewTest {
    private static final String PATH = "/sdcard/video/intro.mp4";
    private final List<String> events = new ArrayList<String>();
    private FrameLayout layout;
    private VlcVideoTextureView view;

    @Before
    public void makeView() {
        TerransForce game = Robolectric.buildActivity(TerransForce.class).setup().get();
        layout = (FrameLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        view = new VlcVideoTextureView(game, 7, layout);
        layout.addView(view, new FrameLayout.LayoutParams(1000, 1000));
        view.layout(0, 0, 1000, 1000);
        view.setOnCompletionListener((id, eventID) -> events.add(id + ":" + eventID));
        // Registers a 3000 ms clip with no preparation delay at PATH, which setPath below then
        // plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(3000, 0));
        view.setPath(PATH);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private RectF picture() {
        Matrix transform = new Matrix();
        // The transform scales the full view rectangle, so mapping the bounds through it gives the
        // picture's on-screen rect.
        view.getTransform(transform);
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        transform.mapRect(rect);
        return rect;
    }

    @Test
    public void playPauseAndStopAreReported() {
        view.startPlay();
        idle(10);
        assertTrue(view.isPlaying());
        view.pause();
        view.onStop();
        // Play, pause and stop are reported as events 0, 1 and 3, each with the view's id 7.
        assertEquals("[7:0, 7:1, 7:3]", events.toString());
    }

    @Test
    public void videoSizeLetterboxesAndMirrorFlips() {
        view.onVideoSizeChanged(1920, 1080, 1920, 1080, 0);
        idle(10);
        // A 1920×1080 video in a 1000×1000 view is 1000 wide and 1000×1080/1920 = 562 high in
        // integer maths, offset (1000−562)/2 = 219 from the top.
        assertEquals(new RectF(0, 219, 1000, 781), picture());

        view.onVideoSizeChanged(1080, 1920, 1080, 1920, 0);
        idle(10);
        // A portrait video gives the same rectangle turned on its side, with 219 of margin left
        // and right.
        assertEquals(new RectF(219, 0, 781, 1000), picture());

        view.layout(0, 0, 100, 1000); // narrower than the picture: letterboxed above and below
        idle(10);
        // At 100×1000 the 1080×1920 video is scaled to width 100, making it 177 high, offset
        // (1000−177)/2 = 411.5 from the top.
        assertEquals(new RectF(0, 411.5f, 100, 588.5f), picture());

        view.setMirror(true);
        // Mirroring flips the view itself with scaleX −1 rather than using the texture transform.
        assertEquals(-1f, view.getScaleX(), 0f);
    }

    @Test
    public void lastFrameStaysUntilTimeChanges() {
        int children = layout.getChildCount();
        view.onVideoSizeChanged(1920, 1080, 1920, 1080, 0);
        view.startPlay();
        // 3100 ms passes the end of the 3000 ms clip, after which an ImageView holding the last
        // frame is added to the layout.
        idle(3100);
        assertEquals(children + 1, layout.getChildCount());
        ImageView frame = (ImageView) layout.getChildAt(children);
        // The frame image takes the letterboxed size and offset worked out above: 1000×562 at y
        // 219.
        assertEquals(1000, frame.getLayoutParams().width);
        assertEquals(562, frame.getLayoutParams().height);
        assertEquals(219f, frame.getY(), 0f);

        // Seeking removes the frame image and reports event 4.
        view.seekTo(0);
        idle(10);
        assertEquals(children, layout.getChildCount());
        assertEquals("7:4", events.get(events.size() - 1));
    }
}
