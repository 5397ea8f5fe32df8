/*
 * Refreshes the single server named by serverView.serverHandle while a progress dialog is shown,
 * then broadcasts ACTION_SERVER_CHANGED and closes the dialog. onPreExecute and onPostExecute run
 * on the UI thread, around the background update.
 */
package com.midalor.hlswmobile.views;

import android.content.Intent;
import android.os.AsyncTask;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;

/**
 * Async Task class for refreshing a single server and notifying the views
 * 
 */
final class ServerRefreshTask extends AsyncTask<Object, Object, Object> {
    private ServerView serverView;

    ServerRefreshTask(ServerView serverView) {
        this.serverView = serverView;
    }

	@Override
	protected final Object doInBackground(Object... arg0) {
        // The handle comes from ServerView's intent extra; the update runs off the UI thread.
        LoginHelper.ServerStore.findServer(serverView.serverHandle).update();
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {		
		//notify views about dataset changes of model
		serverView.sendBroadcast(new Intent("ACTION_SERVER_CHANGED"));
		// progressDialog is created in ServerView.onCreate, so the task must not run before that.
		serverView.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		serverView.progressDialog.setTitle(serverView.getString(R.string.global_refresh));
		serverView.progressDialog.setMessage(serverView.getString(R.string.global_loading));
		serverView.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}

}
