/*
 * Outcomes of a server query with a display label and color; NO_DATA and TIMEOUT both show red,
 * and ALIVE shows green.
 */
package com.midalor.hlswmobile.server;

import android.graphics.Color;

public enum ServerStatus {

    NO_DATA("No Data", Color.RED),
    ALIVE("Alive", Color.GREEN),
    TIMEOUT("Timed Out", Color.RED);
    private String label;
    private int color;

    private ServerStatus(String l, int clr) {
        this.label = l;
        this.color = clr;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
