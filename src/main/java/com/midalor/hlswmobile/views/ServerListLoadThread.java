/*
 * Worker thread that refreshes all servers and then posts a ServerListRefreshRunnable to the list
 * view's handler, so the follow-up work runs on that handler's thread.
 */
package com.midalor.hlswmobile.views;

import com.midalor.hlswmobile.LoginHelper;

/**
 * Thread for populating serverlist content. Posts back to the Activity thread in the end.
 * 
 */
final class ServerListLoadThread extends Thread {
    final ServerListView serverListView;

    ServerListLoadThread(ServerListView serverListView) {
        this.serverListView = serverListView;
    }

	public final void run(){
		LoginHelper.ServerStore.refreshAll();

        serverListView.handler.post(new ServerListRefreshRunnable(this));
    }
}
