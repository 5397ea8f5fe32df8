/*
 * Stand-in for the licensing library's callback interface (the real library cannot be had here).
 * a(): licence allowed; a(u): the check failed with an error; b(): licence refused.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    void a();

    void a(u error);

    void b();
}
