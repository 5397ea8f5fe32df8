/*
 * Stand-in for the licensing library's checker. The licence server cannot be had here, and the
 * stand-in answers as a server that finds no licence for this app: every check is refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        // Calls b() at once for every check, where the library's checker may ask the licensing
        // service and answer later.
        callback.b();
    }

    public synchronized void onDestroy() {
    }
}
