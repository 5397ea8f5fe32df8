/*
 * Runs SplashView through its three outcomes: the licence dialog with each of its two buttons, and
 * a direct start of MainView when AppState.fullEdition is true. start() checks the loading text
 * and that the logo comes from hlsw_mobile_lite when fullEdition is true and from hlsw_mobile
 * otherwise.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashViewTest extends AppTest {

    private SplashView start() throws InterruptedException {
        SplashView splash = Robolectric.buildActivity(SplashView.class).setup().get();
        assertEquals("Loading…", ((TextView) splash.findViewById(R.id.loadscreen_info)).getText().toString());
        assertEquals(AppState.fullEdition ? R.drawable.hlsw_mobile_lite : R.drawable.hlsw_mobile,
                shadowOf(((ImageView) splash.findViewById(R.id.loadscreen_logo)).getDrawable()).getCreatedFromResId());
        return splash;
    }

    @Test
    public void paidEditionIsRefusedByTheLicenceServer() throws Exception {
        SplashView splash = start();
        // With fullEdition not set here, the splash must end in the not-licensed dialog and start
        // no screen while it is up, yet it must already have started the update service.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Application not licensed", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(shadowOf(splash.getApplication()).getNextStartedService().getComponent().getClassName().endsWith("UpdateService"));

        // The positive button opens the app's store page with ACTION_VIEW and closes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.midalor.hlswmobile", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitClosesTheSplash() throws Exception {
        SplashView splash = start();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button only closes the splash; no store page or other screen is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void liteEditionGoesStraightToTheMainView() throws Exception {
        AppState.fullEdition = true;
        SplashView splash = start();
        // With fullEdition set, the splash finishes by itself without any licence dialog and
        // starts MainView with no ipaddr extra.
        until(splash::isFinishing);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainView.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("ipaddr"));
    }
}
