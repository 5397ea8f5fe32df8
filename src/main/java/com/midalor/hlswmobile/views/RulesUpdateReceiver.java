/*
 * Refreshes the rules table of its RulesView on broadcasts: always for ACTION_SERVER_CHANGED, and
 * for ACTION_SERVER_UPDATED only when the intent's serverHandle extra matches the view's own
 * handle; other actions are ignored.
 */
package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Class RulesUpdateReceiver.
 */
final class RulesUpdateReceiver extends BroadcastReceiver {
    
    /** The view. */
    private RulesView view;
    
    /**
     * Instantiates a new rules update receiver.
     *
     * @param view the view
     */
    RulesUpdateReceiver(RulesView view) {
        this.view = view;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("ACTION_SERVER_CHANGED")) {
            this.view.refreshTable();
        } else if (action.equals("ACTION_SERVER_UPDATED")) {
            String serverHandle = intent.getStringExtra("serverHandle");
            // Updates for other servers are dropped, so this view does not redraw for every server
            // refreshed.
            if (serverHandle.equals(view.serverHandle)) {
                this.view.refreshTable();
            }
        }
    }
    
}
