/*
 * Robolectric tests of start-up as a player sees it. The manifest's launcher activity is tapped
 * and starts SplashActivity, which asks for three permissions and then starts TerransForce; the
 * game's content then holds the engine's GL view and the banner image views. openSplash and
 * awaitNextActivity walk the first two steps on virtual time, and permissions are granted or
 * refused through shadows before the splash answers. Two more tests call the static library
 * loaders directly.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The app as a player starts it: the launcher's tips screen, the splash, then the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * These are granted together in the first test, so the splash has nothing left to ask before
     * it moves on to the game.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** Idles the main looper in steps until the activity has started another one. */
    static Intent awaitNextActivity(Activity activity, long millis) {
        // The millis argument is only the idle step; the whole wait is capped at 10 seconds of
        // real time, after which null is returned.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next;
        // getNextStartedActivity consumes the recorded intent, so the loop stops at the first one
        // found and returns that one.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        return next;
    }

    /** Starts the manifest's launcher activity and taps its screen; gives the splash it opens. */
    static SplashActivity openSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IxbetraApplication);
        // The launcher is taken from the manifest rather than named here, so the test follows
        // whichever activity the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // The launcher is built and shown, and a tap on the first child of its content view is
        // what moves it on.
        Activity tips = Robolectric.buildActivity(launcher, launch).setup().get();
        ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Nothing may start within 99 ms of the tap; after that, the loop idles 1 ms at a time
        // until the splash is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(shadowOf(tips).getNextStartedActivity());
        Intent splash = awaitNextActivity(tips, 1);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The tips screen finishes itself once it has started the splash.
        assertTrue(tips.isFinishing());
        // The splash is built from the exact intent the tips screen sent, so its extras reach it
        // as they would in a real launch.
        return Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
    }

    @Test
    public void tipsThenSplashThenGameWithPermissionsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = openSplash();

        // The splash must still be showing after 1300 ms; after that, it is awaited in 100 ms
        // steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent game = awaitNextActivity(splash, 100);
        assertEquals(TerransForce.class.getName(), game.getComponent().getClassName());
        // The splash passes its own launch intent to the game as the otherIntent extra.
        assertSame(splash.getIntent(), game.getParcelableExtra("otherIntent"));
        assertTrue(splash.isFinishing());
        // CallFromSplash is set when the splash starts the game, and the game's own setup resets
        // it to false, as the check after building it shows.
        assertTrue(TerransForce.CallFromSplash);

        TerransForce terransForce = Robolectric.buildActivity(TerransForce.class, game).setup().get();
        assertFalse(TerransForce.CallFromSplash);
        // During setup the game registers itself as the notification target.
        assertSame(terransForce, TerransForce.mNotificationObj);
        ViewGroup content = terransForce.findViewById(android.R.id.content);
        // The engine's GL view sits inside the first child of the content view, not directly in
        // the content view.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Robolectric's screen is taller than 3:2, so a banner goes above and below the game.
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertTrue(content.getChildAt(2) instanceof ImageView);
    }

    @Test
    public void refusedPermissionClosesSplashWithoutGame() throws Exception {
        for (boolean rationale : new boolean[] {true, false}) { // false: refused with "don't ask again"
            // Each round opens a fresh launcher and splash, so the two rationale cases share no
            // state.
            SplashActivity splash = openSplash();
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            assertEquals(3, asked.length);
            shadowOf(splash).getNextStartedActivity(); // the host's permission prompt
            int[] results = new int[asked.length];
            // Only the first permission is refused (-1); the others stay 0, which means granted,
            // and that is enough to stop the game.
            results[0] = -1;
            // The rationale flag selects which refusal branch the splash takes, and both branches
            // must end the same way.
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], rationale);
            splash.onRequestPermissionsResult(9527, asked, results);

            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("提示", shadowOf(dialog).getTitle().toString());
            // Pressing the dialog's button closes the splash within 3 seconds, and no game is ever
            // started.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void engineUpdateIsCopiedFromTheAppsOwnFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // LoadLibs looks for the update library under files/playmore/<package>/TFDebug/.
        File update = new File(app.getFilesDir(), "playmore/" + app.getPackageName() + "/TFDebug/libTerransForceUpdate.so");
        update.getParentFile().mkdirs();
        Files.write(update.toPath(), new byte[] {1, 2, 3});
        try {
            TerransForce.LoadLibs(app);
        } catch (UnsatisfiedLinkError notAnEngine) {
            // the copy is loaded; these bytes are no library
        }
        // The copy lands in the private libs dir from getDir, with the same file name and the
        // exact bytes.
        File copy = new File(app.getDir("libs", Context.MODE_PRIVATE), "libTerransForceUpdate.so");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void missingVlcNativesAreLogged() {
        // When no vlcjni library can be loaded, LoadVlcLibs logs the failure instead of throwing.
        TerransForce.LoadVlcLibs(RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Can't load vlcjni library")));
    }
}
