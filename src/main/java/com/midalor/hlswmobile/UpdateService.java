/*
 * Background service that refreshes the shared server list in rounds. Each round runs on a new
 * thread: it syncs with the account if a key is set, refreshes every server, then posts back to
 * the main thread. There onUpdated broadcasts ACTION_SERVERLIST_CHANGED and then either schedules
 * the next round or stops the service, depending on the "appVisible" preference.
 */
package com.midalor.hlswmobile;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.server.ServerApi;

/**
 * Keeps the server list fresh while the app is visible: syncs it with the account when a key is
 * set, refreshes every server and tells the views, once a minute until "appVisible" is false.
 */
public final class UpdateService extends Service implements Runnable {

    /**
     * One minute in milliseconds.
     */
    private static final long INTERVAL = 60 * 1000;

    /**
     * Created with the service on the main thread, so posted runnables run there.
     */
    final Handler handler = new Handler();
    private final Runnable finished = new UpdateFinishedRunnable(this);
    private final Runnable next = new UpdateStartRunnable(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a new start updates now instead of waiting for the next round
        handler.removeCallbacks(next);
        // Starts a worker thread at once; with START_NOT_STICKY the system does not restart the
        // service if it is killed.
        next.run();
        return START_NOT_STICKY;
    }

    /**
     * The update itself, off the UI thread.
     */
    @Override
    public final void run() {
        if (ServerApi.hasAccessKey()) {
            DebugLog.logDebug("Sync: " + LoginHelper.ServerStore.sync().getStatus());
        }
        LoginHelper.ServerStore.refreshAll();
        handler.post(finished);
    }

    final void onUpdated() {
        sendBroadcast(new Intent("ACTION_SERVERLIST_CHANGED"));

        // Read on every round, so clearing the preference ends the cycle after the round in
        // progress.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("appVisible", false)) {
            handler.postDelayed(next, INTERVAL);
        } else {
            stopSelf();
        }
    }

    private static final class UpdateStartRunnable implements Runnable {
        private UpdateService service;

        UpdateStartRunnable(UpdateService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            new Thread(service).start();
        }
    }

    private static final class UpdateFinishedRunnable implements Runnable {
        private UpdateService service;

        UpdateFinishedRunnable(UpdateService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            service.onUpdated();
        }
    }
}
