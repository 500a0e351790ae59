// Stand-in for the licensing library's ServerManagedPolicy, written for this project: the library is not served here.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The policy that the licence server manages. The stand-in server always refuses.
 */
public class ServerManagedPolicy implements Policy {
    /**
     * Ignores both; the library's policy restores its saved licence state through them.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
