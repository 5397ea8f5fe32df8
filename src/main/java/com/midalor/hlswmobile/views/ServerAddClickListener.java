package com.midalor.hlswmobile.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.midalor.hlswmobile.R;

/**
 * Click listener that opens the main view with the entered server
 * address and the selected game type.
 */
final class ServerAddClickListener implements View.OnClickListener {

	/** The view. */
	private ServerlistAddView view;

	/**
	 * Instantiates a new server add click listener.
	 * 
	 * @param view
	 *            the view
	 */
	ServerAddClickListener(ServerlistAddView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		EditText txAddress = (EditText) this.view.findViewById(R.id.serverlist_add_addr);
		String addr = txAddress.getText().toString();

		// Only emptiness is checked here. The text is passed on as entered.
		if (addr.length() == 0) {
			Toast toast = Toast.makeText(this.view.getApplicationContext(), R.string.address_is_empty, Toast.LENGTH_LONG);
			toast.show();
		} else {
			// close keyboard
			InputMethodManager imm = (InputMethodManager) this.view.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txAddress.getWindowToken(), 0);

			// Raise main view
			Intent myIntent = new Intent(this.view, MainView.class);
			myIntent.putExtra("ipaddr", addr);
			// view.gameKey holds the game key last stored by GameSelectedListener, and it is sent
			// as the gametype extra.
			myIntent.putExtra("gametype", this.view.gameKey);
			myIntent.setAction("ACTION_SERVERLIST_OPEN");
			this.view.startActivity(myIntent);
		}
	}

}
