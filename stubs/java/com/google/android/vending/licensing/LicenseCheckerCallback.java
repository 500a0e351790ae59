// Stand-in for the licensing library's LicenseCheckerCallback, written for this project: the library is not served here.
package com.google.android.vending.licensing;

/**
 * Receives the answer of a licence check.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
