/*
 * Posted with a delay by ServerView.onActivityResult; when run, it starts a fresh
 * ServerRefreshTask for that view.
 */
package com.midalor.hlswmobile.views;

/**
 * Runnable class used for scheduling asynchronous task with a slight delay
 * 
 */
final class ServerViewRefreshRunnable implements Runnable {

    private ServerView serverView;

    ServerViewRefreshRunnable(ServerView serverView) {
        this.serverView = serverView;
    }

	public final void run() {
		new ServerRefreshTask(serverView).execute();
	}
}
