/*
 * Fetches one map image on its own thread and passes it to the screen's runOnUi, wrapped in an
 * ImageSetter, so the view is only touched on the UI thread.
 */
package com.midalor.hlswmobile;

import android.widget.ImageView;

/**
 * Loads a map image through the map cache off the UI thread, then hands it to the callback.
 * Starts on construction.
 */
public final class BitmapLoader implements Runnable {
    private String game;
    private String mod;
    private String map;
    private BitmapCallback callback;
    private ImageView imageView;

    public BitmapLoader(String game, String mod, String map, BitmapCallback callback, ImageView imageView) {
        this.game = game;
        this.mod = mod;
        this.map = map;
        this.callback = callback;
        this.imageView = imageView;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        // Runs on the thread the constructor starts, so the cache lookup stays off the UI thread.
        callback.runOnUi(new ImageSetter(imageView,
                LoginHelper.mapCache.getMap(game, mod, map, (short) 120, (short) 90)));
    }
}
