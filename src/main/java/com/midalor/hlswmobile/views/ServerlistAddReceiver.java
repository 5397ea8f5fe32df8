/*
 * Resets the add-server form when ACTION_SERVERLIST_ADDED arrives: the game spinner goes back to
 * its first entry and the address field is cleared. ServerlistAddView registers it only between
 * onStart and onStop.
 */
package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.midalor.hlswmobile.R;

/**
 * Receiver for a serverlist add Broadcast.
 * Method OnReceive will handle the event.
 *
 */
final class ServerlistAddReceiver extends BroadcastReceiver {
    private ServerlistAddView serverlistAddView;

    ServerlistAddReceiver(ServerlistAddView serverlistAddView) {
        this.serverlistAddView = serverlistAddView;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {		
		EditText et = (EditText)serverlistAddView.findViewById(R.id.serverlist_add_addr);
        Spinner game  = (Spinner) serverlistAddView.findViewById(R.id.serverlist_add_game);
        // Position 0 is the first game in the spinner's sorted order.
        game.setSelection(0);
		et.setText("");
	}
}
