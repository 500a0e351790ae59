/*
 * Hosts a native game in a full-screen activity. onCreate records storage paths and screen size in
 * static fields, creates the native side, and places a ClawGLSurfaceView in a RelativeLayout that
 * other code reaches through ClawActivityCommon. Pause and Resume act only once the lifecycle
 * state and window focus agree, and ClawActivityCommon.mPause makes each transition run once. Key
 * presses go to the GL view as up or down events, except that back is handed to the framework
 * while a web view is showing. A separate accelerometer listener calls SkyNetManager load whenever
 * any axis exceeds 14 m/s².
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norlania.skynet.SkyNetConfig;
import com.norlania.skynet.SkyNetManager;
import com.talvetro.gamecenter.DGC;

import java.util.List;

public class ClawActivity extends Activity
{
	
	/**
	 * Static so that the static EnableAccelerometer and DisableAccelerometer can register the view
	 * as the sensor listener; it is set only once onCreate has run.
	 */
	private static ClawGLSurfaceView mGLView;

	public static boolean mInitialized = false;
	public static boolean mFocus = false;
	
	public static int mFlags;
	public static int CLAW_AF_DGL_Z_BUFFER = 0;
	public static int initWidth;
	public static int initHeight;

    public static long mPackageTimeStamp;
	/**
	 * Set by onPause and cleared by onResume; Pause and Resume compare it with mFocusEvent.
	 */
	private boolean mPauseEvent;
	/**
	 * Mirrors the latest window focus and starts true in onCreate.
	 */
	private boolean mFocusEvent;
	private Vibrator vibrator;
	private sensorListener shakeListener;
	private SensorManager mSensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mPauseEvent = false;
		mFocusEvent = true;	
		SkyNetManager.isSoundEnabled();
		// OnStartup must run first because it sets ClawActivityCommon.mActivity, which is what
		// nativeSetContext receives, and it creates the wake lock that Pause and Resume use.
		ClawActivityCommon.OnStartup(this);
		nativeSetContext(ClawActivityCommon.mActivity);
		
		super.onCreate(savedInstanceState);

		ClawActivityCommon.mAssetManager = getAssets();

		try
		{
			// The parent of any file-stream path is the app's private files directory, so the
			// named file need not exist.
			ClawActivityCommon.mFilesDir = getFileStreamPath("aaa").getParentFile();
			Log.d(getClass().getName(), "files dir: " + ClawActivityCommon.mFilesDir);

			String state = Environment.getExternalStorageState();
			// External storage counts as available only when fully mounted; a read-only or any
			// other state leaves mExternalDir unset.
			ClawActivityCommon.mExternalAvailable = Environment.MEDIA_MOUNTED.equals(state);
			if (ClawActivityCommon.mExternalAvailable)
			{
				ClawActivityCommon.mExternalDir =
				    Environment.getExternalStorageDirectory().getAbsolutePath() +
				    "/Android/data/" + getPackageName() + "/files/";
				Log.d(getClass().getName(), "external dir: " + ClawActivityCommon.mExternalDir);
			}
			else
			{
				Log.d(getClass().getName(), "SD card not available or not writable");
			}
		}
		catch (Exception e)
		{
			// Any failure while reading the paths aborts startup instead of leaving them half set.
			throw new RuntimeException(e);
		}

		getWindow().setFlags(
		    WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature only takes effect before content is added, so it must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The volume keys, which onKeyDown and onKeyUp pass through, then adjust the music stream
		// that ClawAudio plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ClawActivityCommon.mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

		// The size is read before the GL view exists, so it reflects the display rather than the
		// view.
		Display d = getWindowManager().getDefaultDisplay();
		initWidth = d.getWidth();
		initHeight = d.getHeight();

		// nativeCreate runs before the GL view is constructed, so mFlags and the z-buffer flag are
		// already filled when the view is built.
		mFlags = nativeCreate();
		CLAW_AF_DGL_Z_BUFFER = nativeGetZBufferFlag();

		mGLView = new ClawGLSurfaceView(this);
		
		ClawActivityCommon.mLayout = new RelativeLayout(this);
		// Kept in ClawActivityCommon.mLayout so other code can add views over the GL view.
		ClawActivityCommon.mLayout.addView(mGLView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(ClawActivityCommon.mLayout);

		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		vibrator  = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		shakeListener=new sensorListener();
		// This listener is separate from the GL view's accelerometer listener. It stays registered
		// while the activity is resumed, regardless of EnableAccelerometer and DisableAccelerometer.
		mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		SkyNetManager.getInstance().initSkynet(this);
		if (ClawConfig.mLicenseCheck)
			ClawLicenseManager.getInstance().checkLicense();
	}
	/**
	 * Shake detector: every accelerometer event with any axis above 14 m/s² calls load. At rest
	 * gravity puts about 9.8 on one axis, so only a jolt passes; for values (3, 15, 2) the second
	 * axis triggers it. A sustained shake can call load on several successive events.
	 */
	private class sensorListener implements SensorEventListener{   
	        public void onAccuracyChanged(Sensor sensor, int accuracy) {   
	        }   
	        public void onSensorChanged(SensorEvent event) {      
	            float[] values = event.values;   
	            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {   
	                if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)) {   
	                     SkyNetManager.getInstance().load();
	                }   
	            }   
	        }         
	    }

	public void finishs() {
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
		// The native side is told to finish after the framework has been asked to finish the
		// activity.
		nativeFinish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// destroy also clears the license singleton, so a later getInstance builds a fresh
		// checker.
		if (ClawConfig.mLicenseCheck)
			ClawLicenseManager.getInstance().destroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mGLView.onPause();
		// The shake listener is dropped while paused and registered again in onResume.
		mSensorManager.unregisterListener(shakeListener);
		
		mPauseEvent = true;
		// Pause acts only if focus is already gone; otherwise onWindowFocusChanged(false)
		// completes it later.
		Pause();
	}
	@Override
	public void onBackPressed() {
		Log.i("log", "pressen back b");
		// While the web view is up, back removes the view tagged "mywebview" from its parent on
		// the UI thread and clears isShowWeb instead of leaving the activity. If no such view or
		// parent is found, the flag stays set.
		if (SkyNetConfig.isShowWeb) {
			  this.runOnUiThread(new Runnable(){

		            public void run() {
		    			View d = ClawActivity.this.getWindow().getDecorView();
		    			
		    			View v =	d.findViewWithTag("mywebview");
		    			
		                    if(null !=v){
		                      ViewGroup vp=(ViewGroup)(v.getParent());
		                      if(null!=vp){
		                        vp.removeView(v);
		                        SkyNetConfig.isShowWeb = false;
		                      }
		                    }
		               			
		            }
		            
		        });
		}
		else {
			super.onBackPressed();
		}

    }
	@Override
	protected void onResume()
	{
		super.onResume();
		DGC.setCurrentActivity(this);
		mGLView.onResume();
		mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		mPauseEvent = false;
		// Resume acts only if the window also has focus; otherwise onWindowFocusChanged(true)
		// completes it.
		Resume();
	}

	/**
	 * Does the pause work only when the activity is paused and unfocused and the work has not
	 * already run; mPause turns a second call into a no-op. For example, onPause while still
	 * focused does nothing, and the later focus loss does the work.
	 */
	private void Pause()
	{
		if (!mFocusEvent && mPauseEvent && !ClawActivityCommon.mPause)
		{
			if (mInitialized)
				mGLView.pause();
			if (ClawActivityCommon.mAccelerometerEnabled)
			{
				DisableAccelerometer();
				// DisableAccelerometer cleared the flag; setting it back records that the sensor
				// was on, so Resume turns it on again.
				ClawActivityCommon.mAccelerometerEnabled = true;
			}
			ClawActivityCommon.EnableWakeLock(false);
			ClawActivityCommon.mPause = true;
		}
	}

	/**
	 * Mirror of Pause: it needs focus, no pending pause, and a previous pause recorded in mPause.
	 */
	private void Resume()
	{
		if (mFocusEvent && !mPauseEvent && ClawActivityCommon.mPause)
		{
			if (mInitialized)
				mGLView.resume();
			if (ClawActivityCommon.mAccelerometerEnabled)
			{
				// EnableAccelerometer registers only when the flag is false, so the flag is
				// cleared first.
				ClawActivityCommon.mAccelerometerEnabled = false;
				EnableAccelerometer();
			}
			ClawActivityCommon.EnableWakeLock(true);
			ClawActivityCommon.mPause = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mFocus = hasFocus;
		mFocusEvent = hasFocus;

		if (hasFocus)
			Resume();
		else
			Pause();
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event)
	{
		// Returning false leaves the volume keys to the system.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ||
		    (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			return false;
		}
		// While the web view is showing, back goes to the base class, which calls onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && SkyNetConfig.isShowWeb)
			return super.onKeyUp(keyCode, event);

		// The GL view receives 0 for key up here and 1 for key down in onKeyDown.
		int k = keyCode;
		// On devices where OnStartup found the O and X labels swapped, back with Alt becomes
		// center and center becomes back; every other key passes unchanged.
		if (ClawActivityCommon.mIsOXKeysSwapped)
		{
			if (k == KeyEvent.KEYCODE_BACK && event.isAltPressed())
				k = KeyEvent.KEYCODE_DPAD_CENTER;
			else
			if (k == KeyEvent.KEYCODE_DPAD_CENTER)
				k = KeyEvent.KEYCODE_BACK;
		}


		mGLView.keyEvent(0, k);
		// Returning true consumes the key, so outside the web view back never reaches
		// onBackPressed and does not close the activity.
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ||
		    (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && SkyNetConfig.isShowWeb)
			return super.onKeyDown(keyCode, event);

		int k = keyCode;
		if (ClawActivityCommon.mIsOXKeysSwapped)
		{
			if (k == KeyEvent.KEYCODE_BACK && event.isAltPressed())
				k = KeyEvent.KEYCODE_DPAD_CENTER;
			else
			if (k == KeyEvent.KEYCODE_DPAD_CENTER)
				k = KeyEvent.KEYCODE_BACK;
		}

		mGLView.keyEvent(1, k);
		return true;
	}

	/**
	 * Registers the GL view with the first accelerometer reported, at game rate, and requires
	 * onCreate to have set ClawActivityCommon.mSensorManager. The flag becomes true even when no
	 * accelerometer exists, so repeated calls do nothing until DisableAccelerometer runs.
	 */
	public static void EnableAccelerometer()
	{
		Log.d("ClawActivity", "EnableAccelerometer");
		if (!ClawActivityCommon.mAccelerometerEnabled)
		{
			List<Sensor> accelerometers = ClawActivityCommon.mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			Log.d("ClawActivity", "detected " + accelerometers.size() + " accelerometer(s)");
			if (accelerometers.size() > 0)
				ClawActivityCommon.mSensorManager.registerListener(mGLView, accelerometers.get(0), SensorManager.SENSOR_DELAY_GAME);
			ClawActivityCommon.mAccelerometerEnabled = true;
		}
	}

	public static void DisableAccelerometer()
	{
		Log.d("ClawActivity", "DisableAccelerometer");
		if (ClawActivityCommon.mAccelerometerEnabled)
		{
			ClawActivityCommon.mSensorManager.unregisterListener(mGLView);
			ClawActivityCommon.mAccelerometerEnabled = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This is the request code PlayMovie passes to startActivityForResult; clearing
		// mMoviePlaying lets the next PlayMovie start.
		if (requestCode == ClawActivityCommon.ChildActivity.VIDEO_VIEW.ordinal())
		{
			Log.d("ClawActivity", "Movie stopped");
			ClawActivityCommon.mMoviePlaying = false;
		}
	}

	private static native void nativeSetContext(Object app);
	private static native int nativeCreate();
	private static native int nativeGetZBufferFlag();
	private static native void nativeFinish();
	/**
	 * stlport_shared is loaded first so that it is present when ClawApp loads; both load when the
	 * class initializes, before any native method can be called.
	 */
	static
	{
		System.loadLibrary("stlport_shared");
		System.loadLibrary("ClawApp");
	}
}
