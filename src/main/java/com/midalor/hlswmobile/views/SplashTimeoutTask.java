/*
 * Runnable that hands its owner to the static SplashView.onTimeout whenever it runs.
 */
package com.midalor.hlswmobile.views;

final class SplashTimeoutTask implements Runnable {
    
    private SplashView owner;
    
    SplashTimeoutTask(final SplashView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        SplashView.onTimeout(owner);
    }
}
