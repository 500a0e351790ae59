// Stand-in for the licensing library's LicenseChecker and the licence server behind it, written for
// this project: neither is to be had here. It always refuses.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

/**
 * Asks the licence server stand-in, which never licenses the application.
 */
public class LicenseChecker {
    private static final String TAG = "LicenseChecker";

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        Log.i(TAG, "licence server stand-in: not licensed");
        // Skips the policy and server the library's checkAccess consults, refusing at once.
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
