/*
 * Sends two broadcasts to the ServerView it was built with: a refresh request starts a new
 * ServerRefreshTask, and a connectivity change calls updateConnectionInfo. Any other action is
 * ignored.
 */
package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Receiver for a service Broadcast.
 * Method OnReceive will handle the event.
 *
 */
public class ServiceReceiver extends BroadcastReceiver {
    private ServerView serverView;

    public ServiceReceiver(ServerView serverView) {
        this.serverView = serverView;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("ACTION_SERVER_REFRESH")) {
			new ServerRefreshTask(serverView).execute();
		} else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			serverView.updateConnectionInfo();
		}
	}
}
