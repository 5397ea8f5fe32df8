package com.midalor.hlswmobile.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.servers.model.GameType;

/**
 * Selection listener that stores the key of the game chosen in the
 * game spinner.
 */
final class GameSelectedListener implements AdapterView.OnItemSelectedListener {
    
    /** The view. */
    private ServerlistAddView view;
    
    /**
     * Instantiates a new game selected listener.
     *
     * @param view the view
     */
    GameSelectedListener(ServerlistAddView view) {
        this.view = view;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        Spinner spinner = (Spinner) parent.findViewById(R.id.serverlist_add_game);

        // The item's key, not its name, goes into view.gameKey, which ServerAddClickListener sends
        // as gametype. The spinner must use a GameSpinnerAdapter holding GameType items.
        GameType t = (GameType) ((GameSpinnerAdapter) spinner.getAdapter()).getItem(pos);
        this.view.gameKey = t.getKey();
        DebugLog.logDebug("GameItem selected: " + t.getName());
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public final void onNothingSelected(AdapterView arg0) {
    }
    
}
