/*
 * Handles the choice made in a player's long-click dialog. Item 0 sends an rcon kick for the
 * stored player name, shows a toast with that name and broadcasts ACTION_SERVER_REFRESH so the
 * player list reloads. Any other item does nothing.
 */
package com.midalor.hlswmobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.server.RconSession;

/**
 * Listener that kicks the player via rcon when the first dialog item is chosen.
 * 
 */
final class KickPlayerListener implements DialogInterface.OnClickListener {
    private String playerName;
    private RconSession rconConnection;

    private PlayerLongClickListener owner;

    KickPlayerListener( PlayerLongClickListener owner, RconSession rconConnection, String playerName) {
        this.owner = owner;
        this.rconConnection = rconConnection;
        this.playerName = playerName;
    }


    public final void onClick(DialogInterface dialog, int which) {

        // Only item 0 acts; after it, control falls into the empty default, so no item has any
        // further effect.
        switch (which) {

            case 0:

                // Backslashes are escaped before quotes, so the backslashes added for quotes are
                // not doubled again; a name a"b becomes /kick "a\"b".
                try {
                    // Backslashes and quotes in the name are escaped, so it stays one quoted argument
                    rconConnection.sendCommand("/kick \""+ this.playerName.replace("\\", "\\\\").replace("\"", "\\\"") +"\"");

                    // Send refresh action after rcon command for playerlist refresh
                    Toast t = Toast.makeText(owner.playerView.getApplicationContext(), "Player "+ this.playerName +" was kicked", Toast.LENGTH_SHORT);
                    t.show();
                    // ServerView receives this action only between its onStart and onStop.
                    owner.playerView.sendBroadcast(new Intent("ACTION_SERVER_REFRESH"));
                }
                catch (Exception e) {
                    // If sending fails, the toast and the refresh broadcast are skipped and the
                    // error is only logged.
                    DebugLog.logException(e);
                }

            default:
                //do nothing
        }

    }

}
