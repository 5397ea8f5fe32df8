/*
 * Starts a new ServerRefreshTask for the server view on each click, since an AsyncTask can be
 * executed only once.
 */
package com.midalor.hlswmobile.views;

import android.view.View;

final class ServerRefreshClickListener implements View.OnClickListener {
    private ServerView serverView;

    ServerRefreshClickListener(ServerView serverView) {
        this.serverView = serverView;
    }

    public final void onClick(View v) {
        new ServerRefreshTask(serverView).execute();
	}
}
