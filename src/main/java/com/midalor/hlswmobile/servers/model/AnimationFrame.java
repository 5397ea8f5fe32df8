package com.midalor.hlswmobile.servers.model;

import android.graphics.Bitmap;

public final class AnimationFrame implements Comparable {

    private Bitmap bitmap;

    /**
     * Starts at the lowest short. advance() wraps from Short.MAX_VALUE back to MIN_VALUE.
     */
    private short frame = Short.MIN_VALUE;

    public AnimationFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void advance() {
        frame++;
    }

    @Override
    public int compareTo(Object o) {
        AnimationFrame other = (AnimationFrame) o;

        if (frame == other.frame) {
            // never return 0 or we'll lose data
            return -1;
        }
        // Higher frames sort first. For example, 5 against 2 gives -3.
        return other.frame - frame;
    }

}
