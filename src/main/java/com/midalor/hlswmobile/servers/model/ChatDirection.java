/*
 * Tags chat lines as sent, received or unknown, pairing each with a one-character symbol and an
 * ARGB display color built by Color.rgb; only the color has a getter.
 */
package com.midalor.hlswmobile.servers.model;

import android.graphics.Color;

public enum ChatDirection {
    SEND(">", Color.rgb(255, 255, 192)),     // light yellow
    RECEIVE("<", Color.rgb(192, 192, 255)),  // light blue
    UNKNOWN("!", Color.rgb(255, 255, 255));  // white

    private String symbol;
    private int color;

    private ChatDirection(String symbol, int color) {
        this.symbol = symbol;
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }
}
