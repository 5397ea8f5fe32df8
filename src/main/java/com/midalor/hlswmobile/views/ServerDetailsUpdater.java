package com.midalor.hlswmobile.views;

import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;

/**
 * Runnable that writes the loaded server details into the views
 * 
 */
final class ServerDetailsUpdater implements Runnable {
    private DetailsLoader owner;

    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;

    ServerDetailsUpdater(DetailsLoader owner, Bitmap firstBitmap, Bitmap secondBitmap, Bitmap thirdBitmap) {
        this.owner = owner;

        this.firstBitmap = firstBitmap;
        this.secondBitmap = secondBitmap;
        this.thirdBitmap = thirdBitmap;
    }


    public final void run() {
        this.owner.nameView.setText(owner.pingText);
        this.owner.addressView.setText(owner.gameType);
        this.owner.passwordView.setText(owner.address);
        this.owner.passwordView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.owner.mapView.setText(owner.playerCount);
        this.owner.playerCountView.setText(owner.mapName);
        this.owner.versionView.setText(owner.playerList);
        this.owner.playerListView.setText(owner.passwordFlag);

        if (firstBitmap != null) this.owner.bannerImage.setImageBitmap( firstBitmap );
        if (secondBitmap != null) this.owner.thumbnailImage.setImageBitmap( secondBitmap );
        if (thirdBitmap != null) this.owner.iconImage.setImageBitmap( thirdBitmap );

        this.owner.hostLinksView.setText(owner.locale);
        this.owner.tagLinksView.setText(owner.location);
        this.owner.tagLinksView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.owner.friendLinksView.setText(owner.version);
        this.owner.friendLinksView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.owner.pingView.setText(owner.name);

        this.owner.gameTypeView.setText( owner.friendLinks );
        this.owner.gameTypeView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.owner.localeView.setText( owner.hostLinks );
        this.owner.localeView.setMovementMethod( LinkMovementMethod.getInstance() );
        this.owner.locationView.setText( owner.tagLinks );
        this.owner.locationView.setMovementMethod( LinkMovementMethod.getInstance() );
    }
}
