/*
 * Wraps a cached bitmap with a short hit counter and orders images so that those with more hits
 * compare first, using identity as a tiebreak.
 */
package com.midalor.hlswmobile.servers.model;

import android.graphics.Bitmap;

public final class CachedImage implements Comparable {

    private Bitmap bitmap;

    /**
     * Starts at the lowest short. hit() wraps from Short.MAX_VALUE back to MIN_VALUE.
     */
    private short hits = Short.MIN_VALUE;

    public CachedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void hit() {
        hits++;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when given anything but a CachedImage.
        CachedImage other = (CachedImage) o;

        // Both counts are shorts, so the difference below cannot overflow an int.
        if (hits == other.hits) {
            // equal hit counts are ordered by identity, so the order stays symmetric and an image
            // compares equal to itself
            return Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
        }
        // More hits sort first. For example, 5 against 2 gives -3.
        return other.hits - hits;
    }

}
