/*
 * Runs ClawNativeActivity through the same concerns as ClawActivity: storage hand-off, tilt, pause
 * with the wake lock, screen rotation, back over the web view, and finishing. Unlike ClawActivity,
 * a pause alone sets mPause here. Back also hides the web view instead of removing it.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Surface;
import android.view.View;

import com.norlania.skynet.SkyNetConfig;
import com.norlania.skynet.SkyNetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClawNativeActivityTest {
    private static ActivityController<ClawNativeActivity> start() {
        // Statics are cleared first, then Robolectric creates, starts, resumes and shows the
        // activity.
        Harness.reset();
        return Robolectric.buildActivity(ClawNativeActivity.class).setup();
    }

    @Test
    public void nativeActivityHandsOnStorageTiltAndWakeLock() throws InterruptedException {
        ActivityController<ClawNativeActivity> activity = start();
        assertTrue(Harness.engineCalls().contains(
                "nativeInitStorage(" + ClawActivityCommon.mFilesDir.getAbsolutePath() + ", null)"));
        ClawNativeActivity.EnableAccelerometer();
        Harness.shake(4.903325f, 0, 9.80665f);
        // Checked without waiting, so this path reaches the engine on the calling thread.
        assertTrue(Harness.engineCalls().contains("nativeAccelerometerEvent(-0.50, 0.00, -1.00)"));

        activity.pause();
        assertTrue(ClawActivityCommon.mPause);
        assertFalse(ClawActivityCommon.mWakeLock.isHeld());
        activity.resume();
        assertFalse(ClawActivityCommon.mPause);
        assertTrue(ClawActivityCommon.mWakeLock.isHeld());
    }

    @Test
    public void readingsFollowTheScreenRotation() {
        ClawNativeActivity activity = start().get();
        ClawNativeActivity.EnableAccelerometer();
        // At 90 degrees the reading (0.5 g, 0.2 g, 0) is expected as (0.20, -0.50, 0.00); at 270
        // both signs flip to (-0.20, 0.50, 0.00).
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Harness.shake(4.903325f, 1.96133f, 0);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        Harness.shake(4.903325f, 1.96133f, 0);
        assertTrue(Harness.engineCalls().contains("nativeAccelerometerEvent(0.20, -0.50, 0.00)"));
        assertTrue(Harness.engineCalls().contains("nativeAccelerometerEvent(-0.20, 0.50, 0.00)"));
    }

    @Test
    public void backHidesTheWebViewAndALaterLoadShowsTheSameOne() {
        ClawNativeActivity activity = start().get();
        SkyNetManager.getInstance().load();
        View web = activity.getWindow().getDecorView().findViewWithTag("mywebview");
        // Back hides the view with GONE and keeps it in the layout, so the activity stays.
        activity.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(SkyNetConfig.isShowWeb);
        assertFalse(activity.isFinishing());

        SkyNetManager.getInstance().load();
        assertSame(web, activity.getWindow().getDecorView().findViewWithTag("mywebview"));
        assertEquals(View.VISIBLE, web.getVisibility());
        // One child: the web view is reused rather than added a second time.
        assertEquals(1, ClawActivityCommon.mLayout.getChildCount());
        activity.onBackPressed();
        // The first back only hides the view again; the second finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTellsTheEngine() {
        start().get().finish();
        assertTrue(Harness.engineCalls().contains("nativeFinish()"));
    }
}
