/*
 * Waits off the UI thread until the app state is initialized, then posts the owner's launch
 * runnable to its handler.
 */
package com.midalor.hlswmobile.views;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.api.DebugLog;

final class SplashWaitThread extends Thread {
    
    private SplashView owner;
    
    SplashWaitThread(final SplashView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        while (!AppState.isInitialized()) {
            // Poll every 100 milliseconds until the app state is initialized.
            try {
                sleep(100);
            } catch (final InterruptedException e) {
                DebugLog.logException(e);
            }
        }

        // Reached only after initialization, so launch runs on the handler's thread.
        owner.handler.post(owner.launchRunnable);
    }
}
