/*
 * Implements callback o for SplashView. When the splash activity is not finishing, a() and a(u)
 * both continue through SplashView.getApplicationPart2, while b() shows the activity's dialog with
 * id 0.
 */
package com.midalor.hlswmobile.views;

import com.android.vending.licensing.o;
import com.android.vending.licensing.u;
import com.midalor.hlswmobile.R;

final class LicenseCallback implements o {
    private SplashView splashView;

    LicenseCallback(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void a() {
        // Each callback checks isFinishing first, so nothing runs against a closing activity.
        if (!splashView.isFinishing()) {
            splashView.getString(R.string.allow);
            SplashView.getApplicationPart2(splashView);
        }
    }

    @Override
    public final void a(u e) {
        if (!splashView.isFinishing()) {
            String.format(splashView.getString(R.string.application_error), e);
            SplashView.getApplicationPart2(splashView);
        }
    }

    @Override
    public final void b() {
        if (!splashView.isFinishing()) {
            splashView.showDialog(0);
        }
    }
}
