/*
 * Copies the values already loaded into a DetailsLoader into that loader's own views, and sets the
 * map, game and flag images passed in. It changes views, so it has to be run on the UI thread.
 */
package com.midalor.hlswmobile.views;

import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;

/**
 * Runnable that writes the loaded server details into the views
 * 
 */
final class ServerDetailsUpdater implements Runnable {
    /**
     * The loader supplies both the loaded text values and the views they go into.
     */
    private DetailsLoader loader;

    /**
     * Any of the three bitmaps may be null.
     */
    private Bitmap mapBitmap;
    private Bitmap icon;
    private Bitmap flag;

    ServerDetailsUpdater(DetailsLoader loader, Bitmap mapBitmap, Bitmap icon, Bitmap flag) {
        this.loader = loader;

        this.mapBitmap = mapBitmap;
        this.icon = icon;
        this.flag = flag;
    }


    public final void run() {
        this.loader.pingView.setText(loader.pingText);
        this.loader.addressView.setText(loader.address);
        this.loader.hostnameView.setText(loader.hostname);
        // LinkMovementMethod makes links inside the text tappable; the game, location, addons,
        // anti-cheat and ranking fields get the same treatment below.
        this.loader.hostnameView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.loader.playerCountView.setText(loader.playerCount);
        this.loader.mapView.setText(loader.mapName);
        this.loader.limitsView.setText(loader.limits);
        this.loader.friendlyFireView.setText(loader.friendlyFire);

        // A null bitmap leaves its image view unchanged, so whatever picture it showed before
        // stays.
        if (mapBitmap != null) this.loader.mapImage.setImageBitmap( mapBitmap );
        if (icon != null) this.loader.gameImage.setImageBitmap( icon );
        if (flag != null) this.loader.flagImage.setImageBitmap( flag );

        this.loader.ownerView.setText(loader.owner);
        this.loader.gameView.setText(loader.game);
        this.loader.gameView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.loader.locationView.setText(loader.provider);
        this.loader.locationView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.loader.statusView.setText(loader.status);

        this.loader.addonsView.setText( loader.addons );
        this.loader.addonsView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.loader.antiCheatView.setText( loader.antiCheat );
        this.loader.antiCheatView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.loader.rankingView.setText( loader.ranking );
        this.loader.rankingView.setMovementMethod( LinkMovementMethod.getInstance() );
    }
}
