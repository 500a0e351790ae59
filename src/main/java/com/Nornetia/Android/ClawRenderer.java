/*
 * Implements the GLSurfaceView renderer for the game and forwards surface creation, resize and
 * each frame to native code. The first surface creation runs nativeInit with the storage paths and
 * ClawActivity's initial size. Later creations only restore GL state, with the shared
 * ClawActivity.mInitialized flag choosing between the two. Input arrives through two FIFO queues,
 * each locked on itself, so producers can enqueue while another thread drains. Each drain call
 * takes one queued item and passes it to native code; a stylus item can pull in a counted batch.
 */
package com.Nornetia.Android;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ClawRenderer implements GLSurfaceView.Renderer {
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
		// The perspective hint is set only when the configured renderer is GLES 1.
		if(ClawConfig.GL_ES1 == ClawConfig.mGl)
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);

        // The flag is static on ClawActivity, so a new surface after a context loss calls
        // nativeRestoreGL and does not initialize again.
        if (!ClawActivity.mInitialized) {
            if (ClawActivityCommon.mExternalAvailable) {
                nativeInit(ClawActivityCommon.mFilesDir.getAbsolutePath(), ClawActivityCommon.mExternalDir, ClawActivity.initWidth, ClawActivity.initHeight);
            } else {
                nativeInit(ClawActivityCommon.mFilesDir.getAbsolutePath(), null, ClawActivity.initWidth, ClawActivity.initHeight);
            }
            ClawActivity.mInitialized = true;
        } else {
            nativeRestoreGL();
        }
    }
        
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        nativeResize(w, h);
    }
        
    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }
    
    // latest stylus event queue
    class StylusEvent {
        public int event = -1;
        public int x = -1;
        public int y = -1;
        public int button = -1;
        /**
         * The number of queued events after this one that belong to the same batch and are
         * dispatched in the same call.
         */
        public int subsequentEvents = -1;
        
        public StylusEvent(final int aEvent, final int aX, final int aY, final int aButton, final int aSubsequentEvents) {
            event = aEvent;
            x = aX;
            y = aY;
            button = aButton;
            subsequentEvents = aSubsequentEvents;
        }
    }

    private Queue<StylusEvent> mStylusQueue = new LinkedList<StylusEvent>();

    public void enqueueStylusEvent(final int aEvent, final int aX, final int aY, final int aButton, final int aSubsequentEvents) {
        synchronized (mStylusQueue) {
            mStylusQueue.add(new StylusEvent(aEvent, aX, aY, aButton, aSubsequentEvents));
        }
    }
    
    /**
     * Example: the head event has subsequentEvents 2, with B and C queued behind it. The loop
     * sends the head, polls B and counts down to 1, sends B, polls C and counts down to 0, then
     * sends C. No further poll follows, the counter reaches -1, and the loop stops. A queue
     * running short leaves event null and ends the loop early.
     */
    public void onStylusEvent() {
        StylusEvent event = null;

        synchronized (mStylusQueue) {
            event = mStylusQueue.poll();
        }
        
        if (null != event) {
            int subsequentEvents = event.subsequentEvents;
            do {
                nativeStylusEvent(event.event, event.x, event.y, event.button);

                if (subsequentEvents > 0) {
                    synchronized (mStylusQueue) {
                        event = mStylusQueue.poll();
                    }
                }
            } while (--subsequentEvents >= 0 && null != event);
        }
        // Logged both when the queue was empty at entry and when a batch ran out of events; a full
        // batch ends with a non-null event.
        if (null == event) {
            Log.w(getClass().getName(), "onStylusEvent(): NO MORE EVENTS FOUND IN QUEUE!!!");
        }
    }

    // latest accelerometer event queue
    
    class AccelerometerEvent {
        public float x;
        public float y;
        public float z;
        
        public AccelerometerEvent(final float aX, final float aY, final float aZ) {
            x = aX;
            y = aY;
            z = aZ;
        }
    }

    private Queue<AccelerometerEvent> mAccelerometerQueue = new LinkedList<AccelerometerEvent>();
    
    public void enqueueAccelerometerEvent(final float aX, final float aY, final float aZ) {
        synchronized (mAccelerometerQueue) {
            mAccelerometerQueue.add(new AccelerometerEvent(aX, aY, aZ));
        }
    }
    
    /**
     * One call drains exactly one accelerometer sample, so a backlog of samples needs just as many
     * calls.
     */
    public void onAccelerometerEvent() {
        AccelerometerEvent event = null;

        synchronized (mAccelerometerQueue) {
            event = mAccelerometerQueue.poll();
        }
        
        if (null != event) {
            nativeAccelerometerEvent(event.x, event.y, event.z);
        } else {
            Log.w(getClass().getName(), "onAccelerometerEvent(): NO MORE EVENTS FOUND IN QUEUE!!!");
        }
    }
    
    public void keyEvent(final int key, final int status) {
        // Key events are not queued; they go straight to native code on the calling thread.
        nativeKeyEvent(key, status);
    }
    
    // Native functions
    private static native void  nativeInit(String dir, final String aDir, int width, int height);
    private static native void  nativeRestoreGL();
    private static native void  nativeResize(int w, int h);
    private static native void  nativeRender();
    private static native void  nativeRedraw();
    private static native void  nativeStylusEvent(final int event, final int x, final int y, final int button);
    private static native void  nativeAccelerometerEvent(final float x, final float y, final float z);
    private static native void  nativeKeyEvent(final int key, final int status);
}
