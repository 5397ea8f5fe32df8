/*
 * Ends the splash activity when any dialog button is pressed, because the button index is ignored.
 */
package com.midalor.hlswmobile.views;

import android.content.DialogInterface;

final class SplashExitListener implements DialogInterface.OnClickListener {
    
    private SplashView owner;
    
    SplashExitListener(final SplashView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.finish();
    }
}
