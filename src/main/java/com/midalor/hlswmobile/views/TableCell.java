/*
 * Cell description with a name and a tag; the constructor always sets the gravity to left.
 */
package com.midalor.hlswmobile.views;

public final class TableCell {
    String name;
    int gravity;
    Object tag;

    public TableCell(String name, Object tag) {
        this.name = name;
        gravity = android.view.Gravity.LEFT;
        this.tag = tag;
    }
}
