/*
 * Stand-in for the licensing library's error code; the stand-in checker never reports one.
 */
package com.android.vending.licensing;

public enum u {
}
