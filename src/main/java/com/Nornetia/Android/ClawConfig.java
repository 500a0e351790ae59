package com.Nornetia.Android;

/**
 * mGetAccounts is read once in OnStartup. mLicenseKey and mLicenseSalt go straight to the
 * licensing library.
 */
public class ClawConfig
{
	// Set this to true if you want to use Google server-based app licensing
	// Also fill in mLicenseKey and mLicenseSalt two variables below
	public static final boolean mLicenseCheck = false;

	public static int GL_ES1 = 1;
	public static int GL_ES2 = 2;

	// Set this to GL_ES1 or GL_ES2 for OpenGL ES1.x or 2.x
	public static int mGl = GL_ES1;

	// Set this to true if you want to read the user's Google accounts
	public static boolean mGetAccounts = false;

	public static boolean mNativeActivity = true;

	// Base64-encoded public license key you can see in your Android Market page
	public static final String mLicenseKey = null;
	// Some random bytes if you want to use licensing
	public static final byte[] mLicenseSalt = null;
}
