/*
 * Shared helper for the Claw tests. reset clears static fields that survive between tests and
 * gives the device an accelerometer. game builds ClawActivity through create, start, resume,
 * visible and window focus. Engine calls are read back as messages logged under the "ClawEngine"
 * tag, and awaitEngineCall polls for those the GL thread makes. shake delivers readings to
 * registered listeners, and gl supplies a GL10 that does nothing.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.norlania.skynet.SkyNetConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Starts the game as the host does and reads what reached the engine stand-in. */
final class Harness {
    /** Resets the app statics that outlive a test and gives the device an accelerometer. */
    static void reset() {
        ClawActivity.mInitialized = false;
        ClawActivityCommon.mPause = false;
        ClawActivityCommon.mAccelerometerEnabled = false;
        ClawActivityCommon.mMoviePlaying = false;
        // Tests expect the wake lock to be held after resume, which starts from dimming being
        // prevented.
        ClawActivityCommon.mPreventDimming = true;
        ClawActivityCommon.mIsOXKeysSwapped = false;
        SkyNetConfig.isShowWeb = false;
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Clearing the log limits engineCalls() to this test, which index-based checks such as
        // get(0) rely on.
        ShadowLog.clear();
    }

    /** ClawActivity created, resumed and focused. */
    static ActivityController<ClawActivity> game() {
        reset();
        // Focus is given too because ClawActivity leaves its paused state only once both resume
        // and focus have come.
        return Robolectric.buildActivity(ClawActivity.class).create().start().resume().visible().windowFocusChanged(true);
    }

    static ClawGLSurfaceView view() {
        return (ClawGLSurfaceView) ClawActivityCommon.mLayout.getChildAt(0);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    static List<String> engineCalls() {
        return logs("ClawEngine");
    }

    /** Waits for a call that the GL thread makes. */
    static void awaitEngineCall(String call) throws InterruptedException {
        // Polls up to 500 times every 10 ms, about five seconds, then fails with the full call
        // list.
        for (int i = 0; i < 500 && !engineCalls().contains(call); i++)
            Thread.sleep(10);
        assertTrue(engineCalls() + " lacks " + call, engineCalls().contains(call));
    }

    static void shake(float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { x, y, z }).build();
        // Listeners registered on mSensorManager get the event at once, on the calling thread.
        shadowOf(ClawActivityCommon.mSensorManager).sendSensorEventToListeners(event);
    }

    static GL10 gl() {
        // Every method returns null, which suits void calls; a GL method with a primitive return
        // type would throw on unboxing.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> null);
    }
}
