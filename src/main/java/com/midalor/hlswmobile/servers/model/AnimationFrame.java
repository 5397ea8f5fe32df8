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
            // equal frames are ordered by identity, so the order stays symmetric and a frame
            // compares equal to itself
            return Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
        }
        // Higher frames sort first. For example, 5 against 2 gives -3.
        return other.frame - frame;
    }

}
