/*
 * Hosts the native game as a NativeActivity. It loads the two native libraries, then fills the
 * shared static fields of ClawActivityCommon: the asset manager, storage directories, sensor
 * manager and root layout. It passes the storage paths to native code and starts SkyNet, plus a
 * license check when ClawConfig enables it. Pause and resume toggle the wake lock and the shared
 * pause flag. The static accelerometer switches register this activity, so sensor readings reach
 * native code through onSensorChanged.
 */
package com.Nornetia.Android;

import android.accounts.Account;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norlania.skynet.SkyNetConfig;
import com.norlania.skynet.SkyNetManager;
import com.talvetro.gamecenter.DGC;

import java.util.List;

public class ClawNativeActivity extends NativeActivity implements SensorEventListener {
	
    static {
        // The STLport runtime loads first, ahead of the game library that links against it; both
        // load once, when the class is first used.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("ClawNativeApp");
    }
	
    public static ClawNativeActivity mClawNativeActivity = null;
    public static Account[] mAccounts = null;
	
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // OnStartup gets this activity first, and nativeSetContext then receives
        // ClawActivityCommon.mActivity instead of this, so the two calls keep this order.
        ClawActivityCommon.OnStartup(this);
        mClawNativeActivity = this;
        nativeSetContext(ClawActivityCommon.mActivity);
        super.onCreate(savedInstanceState);
        
        ClawActivityCommon.mAssetManager = getAssets();
        try {
            // getFileStreamPath only builds a path inside the private files directory without
            // creating the file, so its parent is that directory whatever the dummy name is.
            ClawActivityCommon.mFilesDir = getFileStreamPath("aaa").getParentFile();
            Log.d(getClass().getName(), "files dir: " + ClawActivityCommon.mFilesDir);
            
            final String state = Environment.getExternalStorageState();
            ClawActivityCommon.mExternalAvailable = Environment.MEDIA_MOUNTED.equals(state);
            if (ClawActivityCommon.mExternalAvailable) {
                // For package name P this yields "<external root>/Android/data/P/files/", with the
                // trailing slash kept.
                ClawActivityCommon.mExternalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/files/";
                Log.d(getClass().getName(), "external dir: " + ClawActivityCommon.mExternalDir);
            }else {
                Log.d(getClass().getName(), "SD card not available or not writable");
            }
        } catch (Exception e) {
            // Any failure while resolving paths is rethrown unchecked, which aborts onCreate.
            throw new RuntimeException(e);
        }

        // Native storage gets the external directory only when the card is mounted, and null
        // otherwise.
        if (ClawActivityCommon.mExternalAvailable) 
            nativeInitStorage(ClawActivityCommon.mFilesDir.getAbsolutePath(), ClawActivityCommon.mExternalDir);
        else
            nativeInitStorage(ClawActivityCommon.mFilesDir.getAbsolutePath(), null);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
                
        ClawActivityCommon.mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        ClawActivityCommon.mLayout = new RelativeLayout(this);
        setContentView(ClawActivityCommon.mLayout);
        
        SkyNetManager.getInstance().initSkynet(this);
        if (ClawConfig.mLicenseCheck)
            ClawLicenseManager.getInstance().checkLicense();
    }
    
    @Override
    public void finish() {
        super.finish();
        nativeFinish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ClawConfig.mLicenseCheck)
            ClawLicenseManager.getInstance().destroy();
    }

    @Override
    protected void onPause() {
        // The flag is raised before super.onPause and cleared only after super.onResume, so it
        // stays true across the whole transition.
        ClawActivityCommon.mPause=true;
        super.onPause();
        ClawActivityCommon.EnableWakeLock(false);
    }

	@Override
	public void onBackPressed() {
		// While a web view is marked as shown, back is consumed to hide the view tagged
		// "mywebview". If no such view is found, nothing happens and the flag stays set.
		if (SkyNetConfig.isShowWeb) {
			View webView = getWindow().getDecorView().findViewWithTag("mywebview");
			if (null != webView)
			{
				 webView.setVisibility(View.GONE);
				 SkyNetConfig.isShowWeb = false;
			}
		}else {
			super.onBackPressed();
		}
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	DGC.setCurrentActivity(this);
        ClawActivityCommon.EnableWakeLock(true);
        ClawActivityCommon.mPause=false;
    }
    
    /**
     * Static and based on mClawNativeActivity and mSensorManager, so it must run after onCreate.
     * The enabled flag is set even when no accelerometer exists, so later calls skip the lookup.
     * Only the first sensor found is registered, at game rate.
     */
    public static void EnableAccelerometer() {
        Log.d("ClawNativeActivity", "EnableAccelerometer");
        if (!ClawActivityCommon.mAccelerometerEnabled) {
            final List<Sensor> list = ClawActivityCommon.mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            Log.d("ClawActivity", "detected " + list.size() + " accelerometer(s)");
            if (list.size() > 0)
                ClawActivityCommon.mSensorManager.registerListener(mClawNativeActivity, list.get(0), SensorManager.SENSOR_DELAY_GAME);
            ClawActivityCommon.mAccelerometerEnabled = true;
        }
    }

    public static void DisableAccelerometer() {
        Log.d("ClawNativeActivity", "DisableAccelerometer");
        if (ClawActivityCommon.mAccelerometerEnabled) {
            // Removes this activity from every sensor it listens to, not just the accelerometer.
            ClawActivityCommon.mSensorManager.unregisterListener(mClawNativeActivity);
            ClawActivityCommon.mAccelerometerEnabled = false;
        }
    }

    // SensorEventListener
    @Override 
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        // ScreenAcceleration remaps the raw device axes; the first three values it returns are
        // forwarded as x, y, z.
        float[] a = ClawActivityCommon.ScreenAcceleration(event.values);
        nativeAccelerometerEvent(a[0], a[1], a[2]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is compared with the VIDEO_VIEW ordinal and resultCode is ignored, so
        // any return from that child clears the movie flag.
        if (requestCode == ClawActivityCommon.ChildActivity.VIDEO_VIEW.ordinal()) {
            Log.d("ClawNativeActivity", "Movie stopped");
            ClawActivityCommon.mMoviePlaying = false;
        }        
    }
    
	// Native functions
    private static native void  nativeSetContext(Object activity);
    /**
     * aDir is null when external storage was not mounted at creation.
     */
    private static native void  nativeInitStorage(String aAppDir, String aDir);
    private static native void  nativeFinish();
    private static native void nativeAccelerometerEvent(float x, float y, float z);
}
