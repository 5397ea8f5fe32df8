package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Class ServerListRefreshReceiver.
 */
final class ServerListRefreshReceiver extends BroadcastReceiver {
    
    /** The view. */
    private ServerListView view;
    
    /**
     * Instantiates a new server list refresh receiver.
     *
     * @param view the view
     */
    ServerListRefreshReceiver(ServerListView view) {
        // onReceive reaches the list through this view. Its list adapter must be a
        // ServerListAdapter, and any broadcast delivered here redraws every row.
        this.view = view;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        ((ServerListAdapter) this.view.getListAdapter()).notifyDataSetChanged();
    }

}
