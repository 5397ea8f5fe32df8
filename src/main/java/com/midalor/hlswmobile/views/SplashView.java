/*
 * Startup screen. onCreate picks the logo, prepares the licence checker when AppState.fullEdition
 * is not set, marks the app visible in preferences, starts UpdateService and launches
 * SplashWaitThread. Once loading is done, onTimeout either goes straight to MainView or starts the
 * licence check. getApplicationPart2 hands the rest of the work back to the UI thread.
 * startMainView reuses launchIntent and finishes the splash screen.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.UpdateService;
import com.midalor.hlswmobile.api.DebugLog;

/**
 * Loadingscreen.
 * This is the startup Activity with LicenseChecker for Paid version
 * 
 */
public class SplashView extends Activity {
    /**
     * Created during field setup on the UI thread, so runnables posted from worker threads run on
     * the UI thread.
     */
    final Handler handler = new Handler();

    /**
     * Created only when AppState.fullEdition is not set; onTimeout and onDestroy use it under the
     * same condition.
     */
    private LicenseChecker licenseChecker;
    private LicenseCheckerCallback licensePolicy;

    // Generate 20 random bytes, and put them here.
    private static final byte[] salt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Application application = null;
    /**
     * Created in onCreate; startMainView only sets its target class, so onCreate must have run
     * first.
     */
    Intent launchIntent = null;

    final Runnable launchRunnable = new SplashTimeoutTask(this);

    /**
     * findViewById needs the layout set, so this is called at the end of onCreate.
     */
    final void showLoading() {
        TextView infoView = (TextView) findViewById(R.id.loadscreen_info);
        infoView.setText(getString(R.string.loadscreen_loading));
        // start the loading thread
        SplashWaitThread splashWaitThread = new SplashWaitThread(this);
        splashWaitThread.start();
    }

    // posts the splash UI runnable on the handler
    static void postToUi(SplashView view) {
        view.handler.post(new SplashUiRunnable(view));
    }

    // the app state is ready: the lite edition goes straight on, the paid one asks for its licence first
    static void onTimeout(SplashView view) {
        if (AppState.fullEdition) {
            startMainView(view);
        } else {
            // checkAccess reports its result to the LicenseCallback built in onCreate.
            view.licenseChecker.checkAccess(view.licensePolicy);
        }
    }

    // the licence check let the app through; the callback may come on another thread
    static void getApplicationPart2(SplashView view) {
        postToUi(view);
    }

    // continues to the main view and closes the splash screen
    static void startMainView(SplashView view) {
        view.launchIntent.setClass(view.getApplicationContext(), MainView.class);
        view.startActivity(view.launchIntent);
        // finish removes the splash screen, so pressing back in MainView does not return here.
        view.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadscreen);
        application = getApplication();
        launchIntent = new Intent();

        ImageView logoImage = (ImageView) findViewById(R.id.loadscreen_logo);

        if(AppState.fullEdition) {
            logoImage.setImageResource(R.drawable.hlsw_mobile_lite);
        } else {
            logoImage.setImageResource(R.drawable.hlsw_mobile);
        }

        // Construct the LicenseCheckerCallback. The library calls this when done.
        licensePolicy = new LicenseCallback(this);

        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (!AppState.fullEdition) {
            // Construct the LicenseChecker with a Policy.
            licenseChecker = new LicenseChecker(
                    this, new ServerManagedPolicy(
                    this,
                    new AESObfuscator(
                            salt,
                            getPackageName(),
                            deviceId)
            ),
                    "BASE64_PUBLIC_KEY_PLACEHOLDER"
            );
        }

        TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = tm.getSubscriberId();
        String deviceId2 = tm.getDeviceId();

        DebugLog.logDebug(deviceId2 + " " + subscriberId);

        // Mark the app as visible
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        // Committed at once, so the flag is written before the service below starts.
        editor.putBoolean( "appVisible", true );
        editor.commit();

        Intent checkUpdate = new Intent( getApplicationContext(), UpdateService.class );
        getApplicationContext().startService(checkUpdate);

        // Loading runs on SplashWaitThread; UI work comes back through the handler.
        showLoading();
    }

    /**
     * Every id gets this dialog; it cannot be cancelled, so back does not dismiss it and the user
     * must choose buy or exit.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // We have only one dialog.
        return new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setCancelable( false )
                .setMessage(R.string.unlicensed_dialog_body)
                .setPositiveButton(R.string.buy_app, new BuyAppClickListener(this))
                .setNegativeButton(R.string.exit, new SplashExitListener(this))
                .create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The checker exists only in this case, so it is released under the same condition.
        if (!AppState.fullEdition) {
            licenseChecker.onDestroy();
        }
    }
}
