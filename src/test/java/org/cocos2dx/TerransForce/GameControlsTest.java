/*
 * Robolectric tests that drive a newly set-up TerransForce activity through its static screen
 * controls, the back key and the expansion-download callbacks. They then check the visible effect:
 * the quit dialog, the window's keep-screen-on flag, the requested orientation, or the OBB state
 * string kept by Cocos2dxHelper. The static calls take no activity argument, so their effects are
 * read from the activity built in @Before. Any work posted to the main looper is flushed with
 * idle() before the assertions.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameControlsTest {
    private TerransForce game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(TerransForce.class).setup().get();
    }

    @Test
    public void backKeyAsksThenClosesGame() {
        // onKeyDown must report the back key as handled (true) and show the quit dialog instead of
        // finishing at once.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // The game must still be running until the button is pressed; only the click finishes it.
        assertFalse(game.isFinishing());
        assertEquals("关闭游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that any work the click posted runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void nativeScreenControls() {
        TerransForce.disableDeviceSleep(true);
        // disableDeviceSleep takes effect only after the main looper runs, so each call is
        // followed by idle(); the orientation calls below apply at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.getWindow().getDecorView().getKeepScreenOn());
        TerransForce.disableDeviceSleep(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.getWindow().getDecorView().getKeepScreenOn());

        TerransForce.enableScreenAutoRotate(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, game.getRequestedOrientation());
        TerransForce.enableScreenAutoRotate(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, game.getRequestedOrientation());
        // setScreenOrientation maps 1 to reverse portrait and 0 to landscape.
        TerransForce.setScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, game.getRequestedOrientation());
        TerransForce.setScreenOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void completedExpansionDownloadReadiesEngine() {
        // The state is reset before each call, so the value read back can only come from that
        // callback.
        Cocos2dxHelper.setGooGleObbState("");
        game.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        // A completed download reaches the engine as "0".
        assertEquals("0", Cocos2dxHelper.getGooGleObbState());
    }

    @Test
    public void failedExpansionDownloadsTellEngine() {
        // All four failure states, including cancel and unlicensed, map to the same "-1".
        for (int state : new int[] {IDownloaderClient.STATE_FAILED, IDownloaderClient.STATE_FAILED_CANCELED,
                IDownloaderClient.STATE_FAILED_FETCHING_URL, IDownloaderClient.STATE_FAILED_UNLICENSED}) {
            Cocos2dxHelper.setGooGleObbState("");
            game.onDownloadStateChanged(state);
            assertEquals("-1", Cocos2dxHelper.getGooGleObbState());
        }
    }

    @Test
    public void expansionDownloadProgressReachesEngine() {
        game.onDownloadProgress(new DownloadProgressInfo(200, 50, 30, 1.5f));
        // Progress is sent as progress,total,timeRemaining,speed, with the speed in six-decimal %f
        // form: total 200, progress 50, 30 remaining and speed 1.5 give "50,200,30,1.500000".
        assertEquals("50,200,30,1.500000", Cocos2dxHelper.getGooGleObbState());
    }
}
