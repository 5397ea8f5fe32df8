/*
 * Long-press handler for player table rows. It reads the player name from the row's first cell,
 * gets the server's RCON session and shows a player-actions dialog whose only possible item is
 * "Kick <name>". That item is present when the server treats kick as game-independent. Choosing an
 * item goes to KickPlayerListener with the session and the name. If the RCON settings are
 * incomplete, it shows a toast saying so and opens ServerView with the settings action.
 */
package com.midalor.hlswmobile.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.server.RconSession;
import com.midalor.hlswmobile.server.Server;

final class PlayerLongClickListener implements View.OnLongClickListener {
    final PlayerView playerView;

    PlayerLongClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Only TableRow views are handled; any other view goes straight to the false return.
        if (v instanceof TableRow) {
            TableRow row = (TableRow) v;
            TextView nameView = (TextView) row.getChildAt(0);
            String playerName = nameView.getText().toString();

            try {
                Server s = LoginHelper.ServerStore.findServer(playerView.serverHandle);
                RconSession session = s.getRconSession();
                // kickIndex starts as the array size and is pre-decremented when the array is
                // filled, so a size of 1 puts the kick entry at slot 0.
                int kickIndex = s.isGameIndependentRcon("kick") ? 1 : 0;

                final String t = "Kick ";

                // The array has one slot only if kick is game-independent; otherwise it is empty.
                CharSequence actions[] = new CharSequence[kickIndex];

                if (s.isGameIndependentRcon("kick")) {
                    actions[--kickIndex] = t + playerName;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(playerView.getString(R.string.players_player_actions));
                builder.setItems(actions, new KickPlayerListener(this, session, playerName));
                AlertDialog alert = builder.create();
                alert.show();

            } catch (RconSettingsException e) {
                Toast.makeText(playerView.getApplicationContext(), R.string.rcon_settings_not_complete,
                        Toast.LENGTH_LONG).show();
                Intent i = new Intent(playerView, ServerView.class);
                i.setAction("ACTION_SETTINGS_OPEN");
                playerView.startActivity(i);

            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        }

        // Returning false leaves the long click unconsumed.
        return false;
    }
}
