// Stand-in for the licensing library's AESObfuscator, written for this project: the library is not served here.
package com.google.android.vending.licensing;

/**
 * Nothing is cached by the stand-in, so there is nothing to obfuscate.
 */
public class AESObfuscator {
    /**
     * Ignores its arguments; the library's constructor derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
