/*
 * Refreshes every stored server while a progress dialog is shown, then broadcasts
 * ACTION_SERVERLIST_CHANGED and closes the dialog. onPreExecute, doInBackground and onPostExecute
 * run in that order, the first and last on the UI thread.
 */
package com.midalor.hlswmobile.views;

import android.content.Intent;
import android.os.AsyncTask;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;

/**
 * Async Task class for refreshing the serverlist and notifying the views
 * 
 */
final class MainRefreshTask extends AsyncTask<Object, Object, Object> {
    private MainView mainView;

    MainRefreshTask(MainView mainView) {
        this.mainView = mainView;
    }

	@Override
	protected final Object doInBackground(Object... arg0) {
		// Runs on a worker thread, so a slow refresh does not block the UI.
		LoginHelper.ServerStore.refreshAll();
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {		
		//notify views about dataset changes of model
		mainView.sendBroadcast(new Intent("ACTION_SERVERLIST_CHANGED"));
		// mainView.progressDialog must already exist before the task runs.
		mainView.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		mainView.progressDialog.setTitle(mainView.getString(R.string.global_refresh));
		mainView.progressDialog.setMessage(mainView.getString(R.string.loadscreen_loading));
		mainView.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}

}
