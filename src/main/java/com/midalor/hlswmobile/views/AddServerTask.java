/*
 * Validates a host:port address, resolves the host, rejects duplicates in the store and probes the
 * server off the UI thread, storing it only if it answered. Each failure passes a message to
 * publishProgress, which onProgressUpdate shows as a toast, and ends with a null result.
 * onPreExecute shows the title progress indicator and onPostExecute hides it.
 */
package com.midalor.hlswmobile.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.server.Server;
import com.midalor.hlswmobile.server.ServerStatus;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The Class AddServerTask.
 */
final class AddServerTask extends AsyncTask {

	/** The view. */
	private MainView view;

	/**
	 * Instantiates a new add server task.
	 * 
	 * @param view
	 *            the view
	 */
	AddServerTask(MainView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// The caller must pass a String array holding the address first and the game type second;
		// other argument types fail this cast.
		return addServer((String[]) params);
	}

	/**
	 * Adds the server.
	 * 
	 * @param params
	 *            the params
	 * @return the server
	 */
	private Server addServer(String... params) {
		String address = params[0];
		String gametype = params[1];
		Server server = null;

		if (!NetUtils.isNetworkAvailable()) {
			this.publishProgress(new String[] { "ERROR: " + this.view.getString(R.string.error_no_internet_connection_available) });
			DebugLog.logInfo("Failed to add server. No connection");
			return server;
		}

		try {
			String[] addressSegments = address.split(":");
			// A single segment means the text has no colon, so no port was given; an empty address
			// also lands here.
			if (addressSegments.length == 1) {
				this.publishProgress(new String[] { "ERROR: Invalid address - IP:Port expected" });
				return server;
			}

			address = InetAddress.getByName(addressSegments[0]).getHostAddress();
			// Each segment after the host must parse as an integer and is appended back with its
			// colon; the first non-numeric one ends the task.
			for (int i = 1; i < addressSegments.length; i++) {
				try {
					Integer.parseInt(addressSegments[i]);
				} catch (Exception e) {
					this.publishProgress(new String[] { "ERROR: Port must be a number" });
					return server;
				}

				address += ":" + addressSegments[i];
			}

			// The lookup uses the resolved address built above, not the typed text.
			server = LoginHelper.ServerStore.findServer(address);
			if (server != null) {
				// Server already exists
				this.publishProgress(new String[] { "ERROR: " + this.view.getResources().getText(R.string.gameserver_exist) });
				return null;
			}

			// Create server object
			server = new Server(address, gametype);
			server.update();
			server.getMapImage();

			// Make sure its alive
			boolean alive = server.getStatus() == ServerStatus.ALIVE;
			// A server whose status is anything but ALIVE after update is discarded rather than
			// stored.
			if (!alive) {
				this.publishProgress(new String[] { "ERROR: " + this.view.getResources().getText(R.string.error_server_not_found) });
				server = null;
			}
		} catch (UnknownHostException e) {
			this.publishProgress(new String[] { this.view.getString(R.string.error_hostname_cant_resolved) });
			DebugLog.logException(e);
			server = null;
		} catch (IndexOutOfBoundsException e) {
			this.publishProgress(new String[] { this.view.getString(R.string.error_internal_error) });
			DebugLog.logException(e);
			server = null;
		}

		return server;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object object) {
		Server server = (Server) object;
		DebugLog.logInfo("Adding gameServer: " + server);

		// Null covers every failure, including a duplicate; the view then switches to tab 1
		// instead of adding anything.
		if (server == null) {
			this.view.getTabHost().setCurrentTab(1);
		} else {
			// Add to list
			LoginHelper.ServerStore.addServer(server);

			Toast toast = Toast.makeText(this.view.context, R.string.game_server_was_added, Toast.LENGTH_LONG);
			toast.show();

			// Notify List View
			this.view.sendBroadcast(new Intent("ACTION_SERVERLIST_ADDED"));
		}

		// Runs on both branches, so the indicator shown by onPreExecute is always cleared.
		this.view.titleProgress.setVisibility(View.INVISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		this.view.titleProgress.setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
	 */
	@Override
	protected final void onProgressUpdate(Object[] progress) {
		Toast toast = Toast.makeText(this.view.context, ((String[]) progress)[0], Toast.LENGTH_LONG);
		toast.show();
	}

}
