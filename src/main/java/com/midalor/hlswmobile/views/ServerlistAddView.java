/*
 * Form for adding a server. It may be prefilled from the address and gametype extras, offers the
 * configured game types sorted in a spinner, and wires the add button and game selection to their
 * listeners. While started, it listens for ACTION_SERVERLIST_ADDED so the receiver can clear the
 * form.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.servers.model.GameType;

import java.util.Iterator;

public class ServerlistAddView extends Activity {
    private ServerlistAddReceiver receiver = new ServerlistAddReceiver(this);

    String gameKey;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.serverlist_add);
        
        Intent i = getIntent();
        // Both extras are optional; getStringExtra returns null for a missing one.
        String address = i.getStringExtra("address");
        String gametype = i.getStringExtra("gametype");
        
		EditText et = (EditText)this.findViewById(R.id.serverlist_add_addr);
		
		TextView addInfo = (TextView) this.findViewById(R.id.server_add_info);
        addInfo.setText(Html.fromHtml(this.getString(R.string.serverlist_add_info)));
        addInfo.setMovementMethod(LinkMovementMethod.getInstance());
		
		if(et != null) {
            et.setText(address);
		}

        Spinner serverGame = (Spinner) this.findViewById(R.id.serverlist_add_game);
        GameSpinnerAdapter gameSpinnerAdapter = new GameSpinnerAdapter(this, LoginHelper.gameConfig.getGameTypes());
        gameSpinnerAdapter.setDropDownViewResource(R.layout.gameitem_spinner);
        serverGame.setAdapter(gameSpinnerAdapter);
        // The spinner shows this sorted order, so the positions used below refer to the sorted
        // list.
        gameSpinnerAdapter.sort(new GameItemComparator(this));
        gameSpinnerAdapter.notifyDataSetChanged();

        if (gametype != null) {
            // The matching GameType is found in gameConfig by key and then located in the adapter,
            // so the selection is its position after sorting; a match that sorts third gives
            // selection 2.
            Iterator iterator = LoginHelper.gameConfig.iterator();
            while (iterator.hasNext()) {
                GameType item = (GameType) iterator.next();
                if (item.getKey().equals(gametype)) {
                    // The loop stops at the first matching key; with no match, the spinner keeps
                    // its default selection.
                    serverGame.setSelection(gameSpinnerAdapter.getPosition(item));
                    break;
                }
            }
        }

        Button addServerButton = (Button)this.findViewById(R.id.serverlist_add_button);
        addServerButton.setOnClickListener(new ServerAddClickListener(this));

        // The selection listener is attached only after the preselection above.
        serverGame.setOnItemSelectedListener(new GameSelectedListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SERVERLIST_ADDED");
		// The receiver is registered in onStart and unregistered in onStop, so it only clears the
		// form while the screen is started.
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(receiver);
	}
}
