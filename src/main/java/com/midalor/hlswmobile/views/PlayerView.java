/*
 * Players tab whose refreshTable starts a PlayerLoaderThread with the table and its current number
 * of player rows. A ServerChangeReceiver is registered from onCreate to onDestroy for the server
 * change and update broadcasts.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TableLayout;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.PlayerTable;

/**
 * Players tab: a table row per player below the header row.
 */
public class PlayerView extends Activity {

	String serverHandle = "";
	final Handler handler = new Handler();
	PlayerTable playerModel;

	private ServerChangeReceiver changeReceiver = new ServerChangeReceiver(this);

	final void refreshTable() {
		// Child 0 is the header row, so a table holding only the header passes 0.
		TableLayout table = (TableLayout) findViewById(R.id.player_table);
		// the header row is not counted
		new PlayerLoaderThread(this, (short) (table.getChildCount() - 1), table).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		serverHandle = getIntent().getStringExtra("serverHandle");

		refreshTable();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SERVER_CHANGED");
		filter.addAction("ACTION_SERVER_UPDATED");
		registerReceiver(changeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(changeReceiver);
	}
}
