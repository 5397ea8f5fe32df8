/*
 * Wraps the SplashView in a Runnable so it can be posted, and on run asks SplashView.startMainView
 * to switch to the main view.
 */
package com.midalor.hlswmobile.views;

/**
 * Runnable that continues from the splash screen to the main view.
 */
final class SplashUiRunnable implements Runnable {

    private SplashView owner;

    SplashUiRunnable(final SplashView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SplashView.startMainView(owner);
    }
}
