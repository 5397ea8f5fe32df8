/*
 * Dialog button listener for SplashView: it opens the market page for this app's own package name,
 * then finishes the splash screen.
 */
package com.midalor.hlswmobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of this app, then closes the splash screen.
 */
final class BuyAppClickListener implements DialogInterface.OnClickListener {

    private SplashView owner;

    BuyAppClickListener(final SplashView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + owner.getPackageName()));
        owner.startActivity(marketIntent);
        owner.finish();
    }
}
