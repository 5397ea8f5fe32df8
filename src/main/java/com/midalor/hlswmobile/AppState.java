/*
 * Application subclass whose onCreate builds the app-wide state once per process. It fills the
 * static edition, version and placeholder fields, creates the server list, game config and map
 * cache held in LoginHelper's statics, and reads the saved API key into ServerApi. Other code
 * reads these statics directly, so they are set only after onCreate has run, and isInitialized
 * reports when that has happened.
 */
package com.midalor.hlswmobile;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.server.MapImageCache;
import com.midalor.hlswmobile.server.ServerApi;
import com.midalor.hlswmobile.server.ServerList;
import com.midalor.hlswmobile.util.GameConfig;

/**
 * The application: loads the server list, the game list, the map cache and the saved API key
 * once, before any screen uses them.
 */
public final class AppState extends Application {

    /**
     * Application context, kept so code without a Context of its own can reach resources and
     * preferences.
     */
    public static Context appContext;
    public static boolean debugMode = false;
    // false: the paid edition (licence check, RCON, no ads); true: the lite edition (ads, no RCON)
    public static boolean fullEdition = false;
    public static String editionSuffix = "";
    public static String versionString = "com.midalor.hlswmobile";
    public static Bitmap placeHolderImage;
    // Status colours by the age of the last update, fresh to stale, one per 10 seconds
    public static final String[] colorGradient = {
            "#00ff00", "#33ff00", "#66ff00", "#99ff00", "#ccff00",
            "#ffff00", "#ffcc00", "#ff9900", "#ff6600", "#ff0000"};

    /**
     * Volatile and written last in onCreate, so a thread that reads true also sees the models
     * assigned before it.
     */
    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        editionSuffix = fullEdition ? " Lite" : "";
        try {
            // If the lookup fails, the default package-name string stays in place.
            versionString = getPackageName() + "/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + editionSuffix;
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
        placeHolderImage = BitmapFactory.decodeResource(getResources(), R.drawable.map_placeholder);

        LoginHelper.ServerStore = new ServerList();
        LoginHelper.ServerStore.load();
        LoginHelper.gameConfig = new GameConfig(this);
        LoginHelper.mapCache = new MapImageCache();
        ServerApi.accessKey = PreferenceManager.getDefaultSharedPreferences(this).getString("apikey", null);

        initialized = true;
    }
}
