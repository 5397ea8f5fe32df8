/*
 * Lets a background image loader hand an ImageSetter to a screen's UI thread.
 */
package com.midalor.hlswmobile;

/**
 * A screen that lets image loaders put their bitmaps into its views on its UI thread.
 */
public interface BitmapCallback {
    void runOnUi(ImageSetter setter);
}
