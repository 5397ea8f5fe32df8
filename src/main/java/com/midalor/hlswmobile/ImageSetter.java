/*
 * Runnable that the UI thread runs to put a loaded bitmap into an image view.
 */
package com.midalor.hlswmobile;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its image view; runs on the UI thread.
 */
public final class ImageSetter implements Runnable {
    private ImageView imageView;
    private Bitmap bitmap;

    public ImageSetter(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // A null bitmap leaves the view's current image in place.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
