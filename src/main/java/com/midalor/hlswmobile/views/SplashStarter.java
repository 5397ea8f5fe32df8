/*
 * Runnable that tells the owning splash view to show its loading state when it runs.
 */
package com.midalor.hlswmobile.views;

final class SplashStarter implements Runnable {
    
    private SplashView owner;
    
    SplashStarter(final SplashView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.showLoading();
    }
}
