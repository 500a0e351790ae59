/*
 * Checks how ClawGLSurfaceView turns touch and tilt into engine calls, and how the renderer's GL
 * callbacks call the engine. Input reaches the engine on the GL thread, so its calls are awaited.
 * The surface callbacks are called directly with a GL10 proxy.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClawGLSurfaceViewTest {
    @Test
    public void touchBecomesAStylusEvent() throws InterruptedException {
        Harness.game();
        // A single press at (10, 20) is logged as action 0, x, y and pointer id 0.
        Harness.view().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        Harness.awaitEngineCall("nativeStylusEvent(0, 10, 20, 0)");
    }

    @Test
    public void aMoveCarriesEveryPointerAndOtherActionsTheActingOne() throws InterruptedException {
        Harness.game();
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        at[0].x = 10;
        at[0].y = 20;
        at[1].x = 30;
        at[1].y = 40;
        Harness.view().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer index 1 goes in the action's index bits, so getActionIndex gives 1 and
        // getActionMasked gives 6.
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        Harness.view().dispatchTouchEvent(MotionEvent.obtain(0, 0, pointerUp, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        Harness.awaitEngineCall("nativeStylusEvent(6, 30, 40, 1)");
        assertTrue(Harness.engineCalls().contains("nativeStylusEvent(2, 10, 20, 0)"));
        assertTrue(Harness.engineCalls().contains("nativeStylusEvent(2, 30, 40, 1)"));
        // Three calls in all: both pointers of the move, then only pointer 1 for the pointer-up.
        assertEquals(3, Harness.engineCalls().stream().filter(c -> c.startsWith("nativeStylusEvent")).count());
    }

    @Test
    public void tiltReachesTheEngineWhileTheAccelerometerIsOn() throws InterruptedException {
        Harness.game();
        ClawActivity.EnableAccelerometer();
        ClawActivity.EnableAccelerometer();
        // A second EnableAccelerometer while already on must not register again, so only one
        // "detected" log appears.
        assertEquals(1, Harness.logs("ClawActivity").stream().filter(m -> m.startsWith("detected")).count());
        assertTrue(shadowOf(ClawActivityCommon.mSensorManager).hasListener(Harness.view()));
        // 4.903325 is half of standard gravity, 9.80665, so each expected value is its axis
        // divided by g with the sign flipped.
        Harness.shake(4.903325f, 0, 9.80665f);
        Harness.awaitEngineCall("nativeAccelerometerEvent(-0.50, 0.00, -1.00)");

        ClawActivity.DisableAccelerometer();
        assertFalse(shadowOf(ClawActivityCommon.mSensorManager).hasListener(Harness.view()));
    }

    @Test
    public void theEngineIsInitialisedOnceThenRestoredResizedAndRendered() {
        Harness.game();
        ClawRenderer renderer = Harness.view().mRenderer;
        GL10 gl = Harness.gl();
        renderer.onSurfaceCreated(gl, null);
        // A second surface creation, as after a lost context, must not call nativeInit again;
        // nativeRestoreGL is expected among the calls instead.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 800, 480);
        renderer.onDrawFrame(gl);
        assertEquals(1, Harness.engineCalls().stream().filter(c -> c.startsWith("nativeInit(")).count());
        assertTrue(Harness.engineCalls().contains("nativeInit(" + ClawActivityCommon.mFilesDir.getAbsolutePath()
                + ", null, " + ClawActivity.initWidth + ", " + ClawActivity.initHeight + ")"));
        assertTrue(Harness.engineCalls().contains("nativeRestoreGL()"));
        assertTrue(Harness.engineCalls().contains("nativeResize(800, 480)"));
        assertTrue(Harness.engineCalls().contains("nativeRender()"));
    }
}
