/*
 * Lists the stored servers and lets the user remove one through a long-press context menu.
 * onCreate binds a ServerListAdapter to the list held by LoginHelper.ServerStore, shows a modal
 * progress dialog and starts ServerListLoadThread with this activity, which gives it the
 * package-private handler and progressDialog. refreshReceiver listens for list-changed and
 * list-added broadcasts while the activity lives.
 */
package com.midalor.hlswmobile.views;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;

/**
 * The server list tab. Loads and refreshes the stored servers on create, redraws on list changes.
 */
public class ServerListView extends ListActivity {

	private static final int MENU_REMOVE = 1;

	final Handler handler = new Handler();
	ProgressDialog progressDialog;

	private ServerListRefreshReceiver refreshReceiver = new ServerListRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setListAdapter(new ServerListAdapter(this, LoginHelper.ServerStore.getServers(), null));
		getListView().setOnItemClickListener(new ServerListItemClickListener(this));
		registerForContextMenu(getListView());

		// The dialog is indeterminate (last argument true) and stays up until something dismisses
		// progressDialog.
		progressDialog = ProgressDialog.show(this, getString(R.string.global_refresh), getString(R.string.loadscreen_loading), true);
		new ServerListLoadThread(this).start();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SERVERLIST_CHANGED");
		filter.addAction("ACTION_SERVERLIST_ADDED");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, MENU_REMOVE, 0, R.string.menu_remove);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_REMOVE) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			((ServerListAdapter) getListAdapter()).remove(LoginHelper.ServerStore.getServer(info.position));
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
