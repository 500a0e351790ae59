/*
 * Holds process-wide static state and helpers shared by ClawActivity, the native code and other
 * classes: the activity, asset manager, storage paths, sensor manager, wake lock and flags.
 * OnStartup must run before any helper, since nearly all of them go through mActivity. Wake lock
 * use is gated by mPreventDimming, and movie playback by mMoviePlaying, which
 * ClawActivity.onActivityResult clears. ScreenAcceleration converts raw accelerometer readings
 * into screen-relative units of g.
 */
package com.Nornetia.Android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Locale;

public class ClawActivityCommon
{
	public static Activity mActivity = null;
	public static AssetManager mAssetManager = null;
	public static boolean mExternalAvailable = false;
	public static File mFilesDir;
	public static String mExternalDir;
	public static PowerManager.WakeLock mWakeLock;
	public static SensorManager mSensorManager;
	public static boolean mAccelerometerEnabled = false;
	public static boolean mMoviePlaying = false;
	public static Account[] mAccounts = null;
	public static boolean mPause = false;
	public static boolean mIsOXKeysSwapped = false;
	public static boolean mPreventDimming = true;
	public static RelativeLayout mLayout;

	// Ordinals are used as activity request codes
	public enum ChildActivity
	{
		VIDEO_VIEW
	}

	/**
	 * Compared with the display label of the center key to detect a swapped O/X layout.
	 */
	private final static char DEFAULT_O_BUTTON_LABEL = '\u25CB';

	public static void OnStartup(Activity acti)
	{
		mActivity = acti;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
		{
			// Check whether "O" and "X" keys are swapped...
			int deviceIds[] = android.view.InputDevice.getDeviceIds();
			// Stops at the first input device whose center key carries that label; null device ids
			// skip the check entirely.
			for (int i = 0; deviceIds != null && i < deviceIds.length; i++)
			{
				KeyCharacterMap kcm = KeyCharacterMap.load(deviceIds[i]);
				if (kcm != null &&
				    DEFAULT_O_BUTTON_LABEL == kcm.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER))
				{
					mIsOXKeysSwapped = true;
					break;
				}
			}
		}

		if (ClawConfig.mGetAccounts)
		{
			mAccounts = AccountManager.get(mActivity).getAccountsByType("com.google");
		}

		PowerManager pm = (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
		// Because the lock is not reference-counted, one release frees it however many acquires
		// came before, so Pause and Resume can call EnableWakeLock repeatedly.
		mWakeLock = pm.newWakeLock(
		                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
		                PowerManager.ACQUIRE_CAUSES_WAKEUP, "Claw");

		mWakeLock.setReferenceCounted(false);
	}

	public static boolean OpenWebBrowser(String url)
	{
		Log.d("ClawActivityCommon", "OpenWebBrowser " + url);
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(browse);
		return true;
	}

	public static void StartVibra(int time)
	{
		Log.d("ClawActivityCommon", "StartVibra time: " + time + " ms, power: ignored");
		Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

		v.vibrate(time);
	}

	public static void StopVibra()
	{
		Log.d("ClawActivityCommon", "StopVibra");
		Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

	/**
	 * Only a real change acts: true acquires the lock and false releases it, while repeating the
	 * current value does nothing.
	 */
	public static void PreventDimming(boolean prevent)
	{
		if (prevent != mPreventDimming)
		{
			mPreventDimming = prevent;
			EnableWakeLock(prevent);
		}
	}

	public static void EnableWakeLock(boolean enable)
	{
		// Acquiring also needs mPreventDimming, so EnableWakeLock(true) after
		// PreventDimming(false) lets the screen dim; releasing ignores the flag.
		if (enable && mPreventDimming)
			mWakeLock.acquire();
		else
		if (!enable)
			mWakeLock.release();
	}

	public static void SetOrientation(int ori)
	{
		Log.d("ClawActivityCommon", "SetOrientation " + ori);
		// Any other value leaves the orientation unchanged.
		if (ori == Configuration.ORIENTATION_PORTRAIT)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
		if (ori == Configuration.ORIENTATION_LANDSCAPE)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static boolean FillAndroidFD(String path)
	{
		try
		{
			Log.d("ClawActivityCommon", "Checking for: " + path);

			// openFd fails for assets stored compressed in the package. That, a missing path and
			// any other exception all become a RuntimeException, so false is returned only for an
			// invalid descriptor.
			AssetFileDescriptor afd = mAssetManager.openFd(path);
			FileDescriptor fd = afd.getFileDescriptor();
			if (!fd.valid())
			{
				Log.d("ClawActivityCommon", "Invalid descriptor");
				afd.close();
				return false;
			}
			else
			{
				Log.d("ClawActivityCommon", "Descriptor found offset=" + afd.getStartOffset() + " length=" + afd.getLength());
			}
			// Offset and length are narrowed to int for the native call, and the descriptor is
			// closed as soon as that call returns.
			nativeFillAndroidFD(fd, (int)afd.getStartOffset(), (int)afd.getLength());
			afd.close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return true;
	}

	public static boolean PlayMovie(String name)
	{
		Log.d("ClawActivityCommon", "PlayMovie: " + name);
		// Only one movie plays at a time: while the flag is set, the call returns false without
		// starting anything.
		if (mMoviePlaying)
			return false;
		mMoviePlaying = true;

		String packageName = mActivity.getPackageName();
		// For the name "intro", the resource is looked up as "<package>:raw/intro", and its
		// numeric id forms the android.resource URI given to ClawVideoView.
		Uri videoUri = Uri.parse("android.resource://" + packageName + "/" +
		                         mActivity.getResources().getIdentifier(packageName + ":raw/" + name , null, null));
		Intent intent = new Intent(Intent.ACTION_RUN, videoUri, mActivity, ClawVideoView.class);
		mActivity.startActivityForResult(intent, ChildActivity.VIDEO_VIEW.ordinal());
		return true;
	}

	public static boolean IsMoviePlaying()
	{
		return mMoviePlaying;
	}

	public static int GetUserAccountsCount()
	{
		return mAccounts != null ? mAccounts.length : 0;
	}

	public static String GetUserAccount(int which)
	{
		// Returns null when no accounts were read or when the index is at or beyond the count.
		return mAccounts != null && mAccounts.length > which ? mAccounts[which].name : null;
	}

	public static boolean IsOXKeysSwapped()
	{
		return mIsOXKeysSwapped;
	}

	public static String GetLanguageCode()
	{
		return Locale.getDefault().getLanguage();
	}

	public static String GetCountryCode()
	{
		return Locale.getDefault().getCountry();
	}

	/**
	 * Negates each axis and divides it by standard gravity, giving g units, then rotates x and y
	 * to match the screen; z is never rotated.
	 */
	public static float[] ScreenAcceleration(float[] values)
	{
		final float grav = SensorManager.GRAVITY_EARTH;
		float x = 0.0f - (values[0] / grav);
		float y = 0.0f - (values[1] / grav);
		float z = 0.0f - (values[2] / grav);

		// map device axes to the current screen rotation
		final Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		// Example at ROTATION_90 with values (0, 9.81, 0): before the switch x is 0 and y is -1,
		// and afterwards x is 1 and y is 0. An unlisted rotation leaves the values as at
		// ROTATION_0.
		switch (rotation)
		{
			case Surface.ROTATION_0:
				break;
			case Surface.ROTATION_90:
			{
				float tmp = x;
				x = -y;
				y = tmp;
			}
			break;
			case Surface.ROTATION_180:
			{
				x = -x;
				y = -y;
			}
			break;
			case Surface.ROTATION_270:
			{
				float tmp = -x;
				x = y;
				y = tmp;
			}
			break;
		}
		return new float[] { x, y, z };
	}

	private native static void nativeFillAndroidFD(java.io.FileDescriptor fd, int offset, int length);
}
