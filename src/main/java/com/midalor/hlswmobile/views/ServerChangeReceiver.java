/*
 * Broadcast receiver for PlayerView. It refreshes the player table on ACTION_SERVER_CHANGED for
 * any server, but on ACTION_SERVER_UPDATED only when the intent's serverHandle extra matches the
 * view's handle. Other actions are ignored.
 */
package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServerChangeReceiver extends BroadcastReceiver {
    private PlayerView playerView;

    ServerChangeReceiver(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        if (intent.getAction().equals("ACTION_SERVER_CHANGED")) {
            playerView.refreshTable();
        } else if (intent.getAction().equals("ACTION_SERVER_UPDATED")) {
            String s = intent.getStringExtra("serverHandle");
            if (s.equals(playerView.serverHandle)) {
                playerView.refreshTable();
            }
        }
    }
}
