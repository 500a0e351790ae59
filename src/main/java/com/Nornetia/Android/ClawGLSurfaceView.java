/*
 * Hosts the game's GL context and renderer and moves input onto the GL thread. Touch and
 * accelerometer input is stored in the renderer's queues on the calling thread. A queueEvent
 * runnable then makes the renderer dispatch it on the GL thread, while keys travel whole inside
 * the runnable. pause and resume only switch the render mode.
 */
package com.Nornetia.Android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL view that ClawActivity hosts. Input from the UI thread and the accelerometer is queued in
 * the renderer and dispatched to native code on the GL thread.
 */
class ClawGLSurfaceView extends GLSurfaceView implements SensorEventListener
{
	ClawRenderer mRenderer;

	public ClawGLSurfaceView(Context context)
	{
		super(context);
		// GLSurfaceView accepts the client version and config chooser only before setRenderer, so
		// both come first.
		if (ClawConfig.mGl == ClawConfig.GL_ES2)
			setEGLContextClientVersion(2);
		// ClawActivity sets both values from the engine before creating this view.
		setEGLConfigChooser((ClawActivity.mFlags & ClawActivity.CLAW_AF_DGL_Z_BUFFER) != 0);
		mRenderer = new ClawRenderer();
		setRenderer(mRenderer);
	}

	/**
	 * No frames are rendered while the game is paused.
	 */
	public void pause()
	{
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void resume()
	{
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * status is 1 for a press and 0 for a release. The renderer takes the key first.
	 */
	public void keyEvent(final int status, final int key)
	{
		queueEvent(new Runnable() {
			public void run() {
				mRenderer.keyEvent(key, status);
			}
		});
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		final int action = event.getActionMasked();
		// A move carries every pointer. Other actions concern only the acting pointer.
		int first = event.getActionIndex();
		int count = 1;
		if (action == MotionEvent.ACTION_MOVE)
		{
			first = 0;
			count = event.getPointerCount();
		}
		// The last argument counts the pointers still to come in this batch, so 0 marks the final
		// one: a two-pointer move gives 1 then 0.
		for (int i = first; i < first + count; i++)
			mRenderer.enqueueStylusEvent(action, (int)event.getX(i), (int)event.getY(i), event.getPointerId(i), first + count - 1 - i);

		// One runnable per touch event, queued after all its pointers.
		queueEvent(new Runnable() {
			public void run() {
				mRenderer.onStylusEvent();
			}
		});
		return true;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public void onSensorChanged(SensorEvent event)
	{
		float[] a = ClawActivityCommon.ScreenAcceleration(event.values);
		mRenderer.enqueueAccelerometerEvent(a[0], a[1], a[2]);
		queueEvent(new Runnable() {
			public void run() {
				mRenderer.onAccelerometerEvent();
			}
		});
	}
}
