/*
 * Lists a server's maps. onCreate clears the shared static mapList, binds it to a MapListAdapter,
 * shows a modal progress dialog, and starts a thread that sends "/listmaps" over the server's RCON
 * session. The thread then posts MapListLoader to the main-thread handler whether or not the
 * command succeeded. refreshList closes the dialog and redraws the list, and map thumbnails arrive
 * through runOnUi.
 */
package com.midalor.hlswmobile.views;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.midalor.hlswmobile.BitmapCallback;
import com.midalor.hlswmobile.ImageSetter;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The maps of a server, asked for with "/listmaps"; a tap changes the map.
 */
public class MapListView extends ListActivity implements BitmapCallback, Runnable {

	/**
	 * Static, so all instances share it and it outlives the screen; onCreate empties it each time.
	 */
	static List mapList = new ArrayList();

	String serverHandle = "";
	ProgressDialog progressDialog;
	private final Handler handler = new Handler();

	final void refreshList() {
		progressDialog.dismiss();
		((MapListAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public final void runOnUi(ImageSetter setter) {
		runOnUiThread(setter);
	}

	/**
	 * Asks the server for its maps, off the UI thread.
	 */
	@Override
	public final void run() {
		try {
			LoginHelper.ServerStore.findServer(serverHandle).getRcon().sendCommand("/listmaps");
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		handler.post(new MapListLoader(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serverHandle = getIntent().getStringExtra("serverHandle");

		mapList.clear();
		setListAdapter(new MapListAdapter(this, mapList, this));
		getListView().setOnItemClickListener(new MapSelectListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.maps_loading));
		// Back cannot close the dialog; only the cancel button with MapCancelListener does.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.global_cancel), new MapCancelListener(this));
		progressDialog.show();

		new Thread(this).start();
	}
}
