/*
 * Stand-in for the licensing library's obfuscator of the cached licence response. The stand-in
 * caches nothing, so it keeps nothing.
 */
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
