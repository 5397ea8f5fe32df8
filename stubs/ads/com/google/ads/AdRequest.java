/*
 * Stand-in for the ads library's request (the ad service cannot be had here).
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private Set<String> testDevices = new HashSet<String>();

    public void addTestDevice(String device) {
        testDevices.add(device);
    }
}
