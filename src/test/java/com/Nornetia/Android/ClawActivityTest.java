/*
 * Drives ClawActivity through launch, start-up, the pause and resume handshake, keys, the shake
 * that opens the SkyNet web view, and finishing. Harness starts each game with fresh statics and
 * collects the engine's calls as log lines. Calls made on the GL thread, such as key events, are
 * waited for with awaitEngineCall. Those made on the main thread are checked at once.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlania.skynet.SkyNetConfig;
import com.norlania.skynet.SkyNetManager;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClawActivityTest {
    @Test
    public void launchStartsTheGameAndFinishes() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ClawRootActivity root = Robolectric.buildActivity(ClawRootActivity.class, launch).setup().get();
        // The root only forwards to ClawActivity and finishes, leaving no entry of its own.
        assertEquals(ClawActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertTrue(root.isFinishing());
    }

    @Test
    public void gameScreenStartSetsUpEngineViewAndListeners() {
        ClawActivity game = Harness.game().get();
        assertNotNull(ClawActivityCommon.mFilesDir);
        // The context is logged through the activity's toString, so the same instance must reach
        // the engine.
        assertTrue(Harness.engineCalls().contains("nativeSetContext(" + game + ")"));
        assertTrue(Harness.engineCalls().contains("nativeCreate() = 1"));
        View view = Harness.view();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        // The private GLSurfaceView field is read by reflection; a depth of 16 shows the Z-buffer
        // flag was set at start-up.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        assertEquals(16, (int) ReflectionHelpers.getField(chooser, "mDepthSize"));
        // Only the shake listener: the GL view listens once the engine enables the accelerometer.
        assertEquals(1, shadowOf(ClawActivityCommon.mSensorManager).getListeners().size());
        // On the main thread runOnUiThread runs the runnable at once, so the view is there right
        // after load returns.
        SkyNetManager.getInstance().load();
        assertNotNull(game.getWindow().getDecorView().findViewWithTag("mywebview"));
    }

    @Test
    public void pauseAndResumeActOnlyOnceBothEventsAreIn() {
        ActivityController<ClawActivity> game = Harness.game();
        ClawActivity.mInitialized = true;
        ClawActivity.EnableAccelerometer();
        ClawGLSurfaceView view = Harness.view();

        // Pausing alone leaves mPause false; losing window focus as well is what pauses the game.
        game.pause();
        assertFalse(ClawActivityCommon.mPause);
        game.windowFocusChanged(false);
        assertTrue(ClawActivityCommon.mPause);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        assertFalse(shadowOf(ClawActivityCommon.mSensorManager).hasListener(view));
        assertFalse(ClawActivityCommon.mWakeLock.isHeld());
        // While paused, a shake must not load the web view.
        Harness.shake(0, 15, 0);
        assertFalse(SkyNetConfig.isShowWeb);

        game.resume();
        assertTrue(ClawActivityCommon.mPause);
        game.windowFocusChanged(true);
        assertFalse(ClawActivityCommon.mPause);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
        assertTrue(shadowOf(ClawActivityCommon.mSensorManager).hasListener(view));
        assertTrue(ClawActivityCommon.mWakeLock.isHeld());
        Harness.shake(0, 15, 0);
        // Back in play, the same shake now shows the web view.
        assertTrue(SkyNetConfig.isShowWeb);
    }

    @Test
    public void anAccelerometerThatWasOffStaysOffAfterAPause() {
        ActivityController<ClawActivity> game = Harness.game();
        // The full cycle must not register the GL view for tilt when the engine never enabled it.
        game.pause().windowFocusChanged(false).resume().windowFocusChanged(true);
        assertFalse(ClawActivityCommon.mAccelerometerEnabled);
        assertFalse(shadowOf(ClawActivityCommon.mSensorManager).hasListener(Harness.view()));
    }

    @Test
    public void keysReachTheEngine() throws InterruptedException {
        ClawActivity game = Harness.game().get();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // 29 is KEYCODE_A and the second number is 1 for a press and 0 for a release; both arrive
        // on the GL thread, hence the waits.
        Harness.awaitEngineCall("nativeKeyEvent(29, 1)");
        Harness.awaitEngineCall("nativeKeyEvent(29, 0)");
    }

    @Test
    public void keyRules() throws InterruptedException {
        ClawActivity game = Harness.game().get();
        // Volume keys return false so the system still changes the volume.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));

        // With O and X swapped, an Alt-modified back release sends nothing. A centre press arrives
        // as key 23 with status 0, and a plain back release arrives as a press then a release.
        ClawActivityCommon.mIsOXKeysSwapped = true;
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON));
        game.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Waiting for the last call first means the earlier ones are logged before the list is
        // compared.
        Harness.awaitEngineCall("nativeKeyEvent(4, 0)");
        assertEquals(Arrays.asList("nativeKeyEvent(23, 0)", "nativeKeyEvent(4, 1)", "nativeKeyEvent(4, 0)"),
                Harness.engineCalls().stream().filter(c -> c.startsWith("nativeKeyEvent")).collect(Collectors.toList()));
    }

    @Test
    public void shakeShowsTheWebViewAndBackRemovesIt() {
        ClawActivity game = Harness.game().get();
        Harness.shake(0, 15, 0);
        View web = game.getWindow().getDecorView().findViewWithTag("mywebview");
        assertNotNull(web);
        assertTrue(SkyNetConfig.isShowWeb);

        // While the web view shows, back is consumed: the view leaves its parent and the flag
        // clears, but the activity stays.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertNull(web.getParent());
        assertFalse(SkyNetConfig.isShowWeb);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void onlyAJoltOver14LoadsAndRepeatedLoadsShowOneView() {
        ClawActivity game = Harness.game().get();
        // 14 on every axis does not count, while -15 or 20 on a single axis does, whatever its
        // sign.
        Harness.shake(14, 14, 14);
        assertFalse(SkyNetConfig.isShowWeb);
        Harness.shake(-15, 0, 0);
        Harness.shake(0, 0, 20);
        assertTrue(SkyNetConfig.isShowWeb);
        // The second shake adds nothing: the layout holds the GL view and a single web view.
        assertEquals(2, ClawActivityCommon.mLayout.getChildCount());
    }

    @Test
    public void leavingTellsTheEngine() {
        Harness.game().get().finish();
        assertTrue(Harness.engineCalls().contains("nativeFinish()"));
    }
}
