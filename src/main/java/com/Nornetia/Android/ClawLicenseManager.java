/*
 * Checks the app's license through the licensing library once ClawActivity calls checkLicense, and
 * reacts only to a denial, by showing a dialog that offers retry or purchase alongside exit. The
 * single instance is built from ClawActivityCommon.mActivity, so getInstance must not run before
 * OnStartup. destroy shuts down the checker and drops the instance, so the next getInstance builds
 * a new one.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

class ClawLicenseManager {

    private final String unlicensed_dialog_title = "Application not licensed";
    private final String unlicensed_dialog_body =
            "This application is not licensed. Please purchase it from Google Play Store.";
    private final String unlicensed_dialog_retry_body =
            "Unable to validate license. Check to see if a network connection is available.";
    private final String buy_button = "Buy app";
    private final String retry_button = "Retry";
    private final String quit_button = "Exit";

    private final String TAG = "ClawLicenseManager";
    private final boolean DEBUG = false;

    private Activity mContext = null;

    private boolean mSecondaryCheck = false;
    private LicenseCheckerCallback mCheckerCallback = null;
    private LicenseChecker mChecker = null;
    /**
     * Created with the constructing thread's looper, which is the UI thread when built from
     * onCreate, so dialogs posted through it appear on that thread whichever thread the checker
     * callback uses.
     */
    private Handler mHandler = new Handler();
    
    private static ClawLicenseManager sInstance = null;

    /**
     * Creates the instance on the first call and returns the same one until destroy clears it.
     */
    public static ClawLicenseManager getInstance(){
    	if(sInstance == null){
    		sInstance = new ClawLicenseManager();
    	}
    	return sInstance;
    }
    
    public ClawLicenseManager() {
		mContext = ClawActivityCommon.mActivity;
		// This ANDROID_ID, together with the configured salt and the package name, is passed to
		// the policy.
		String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Construct the LicenseChecker with a policy.
		mCheckerCallback = new ClawLicenseCheckerCallback();
		Policy policy = new ServerManagedPolicy(mContext, new AESObfuscator(
			ClawConfig.mLicenseSalt, mContext.getPackageName(), deviceId));
		mChecker = new LicenseChecker(mContext, policy, ClawConfig.mLicenseKey);
    }

	public void checkLicense() {
		mChecker.checkAccess(mCheckerCallback);
	}

	public void destroy() {
		mChecker.onDestroy();
		sInstance = null;
	}

	/**
	 * A which of 1 shows the retry text with a Retry button; any other value shows the purchase
	 * text with a Buy button. Every choice except Retry finishes the activity: cancelling, Exit,
	 * or Buy after opening the store page.
	 */
	private void showDialog(int which) {

		final boolean bRetry = which == 1;
		new AlertDialog.Builder(mContext)
		.setTitle(unlicensed_dialog_title)
		.setMessage(bRetry ? unlicensed_dialog_retry_body : unlicensed_dialog_body)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mContext.finish();
			}
		})
		.setPositiveButton(bRetry ? retry_button : buy_button, new DialogInterface.OnClickListener() {
			boolean mRetry = bRetry;
			public void onClick(DialogInterface dialog, int which) {
				// Retry only starts another check; its result comes back through the same callback
				// and can show the dialog again.
				if (mRetry) {
					// Retry action
					checkLicense();
				}
				else {
					// Buy action
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id=" + mContext.getPackageName()));
					mContext.startActivity(marketIntent);
					mContext.finish();
				}
			}
		})
		.setNegativeButton(quit_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mContext.finish();
			}
		})
		.show();
	}



	private class ClawLicenseCheckerCallback implements LicenseCheckerCallback {
		/**
		 * An allowed license needs no action, so the app simply continues.
		 */
		public void allow(int policyReason) {
			if (mContext.isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
		}

		public void dontAllow(int policyReason) {
			if (mContext.isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}

			// Policy.RETRY means the license could not be confirmed, for example without a
			// network, so the retry dialog is shown; every other denial offers purchase.
			displayDialog(policyReason == Policy.RETRY);
		}

		/**
		 * Errors are ignored, so the app keeps running.
		 */
		public void applicationError(int errorCode) {
			if (mContext.isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
		}
	}

	// Shows the license dialog through the handler.
	private void displayDialog(final boolean showRetry) {
		// The dialog is built from the posted runnable rather than directly inside the callback.
		mHandler.post(new Runnable() {
			public void run() {
				showDialog(showRetry ? 1 : 0);
			}
		});
	}

}
