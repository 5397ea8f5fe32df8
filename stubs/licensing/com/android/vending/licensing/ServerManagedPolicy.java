/*
 * Stand-in for the licensing library's policy. The stand-in licence server always refuses, so
 * there is nothing for the policy to remember.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
