/*
 * Runs on the view's handler after PlayerLoaderThread has loaded the players, and reshapes the
 * player TableLayout to match. Child 0 of the table is a header, so data rows start at 1. Surplus
 * rows are removed and missing rows are appended with placeholder cells. Then each player's name,
 * frags, ping and formatted time are written into a row, in iteration order, while the model is
 * read-locked. Finally the empty-table hint is shown or hidden.
 */
package com.midalor.hlswmobile.views;

import android.text.InputFilter;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.PlayerEntry;

import java.util.Iterator;

final class PlayerTableUpdater implements Runnable {
    private PlayerLoaderThread loader;

    PlayerTableUpdater(PlayerLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Child 0 is the header. Example: 8 players and playerCount 12 give removeViews(9, 4),
        // which drops children 9 to 12.
        if (loader.playerView.playerModel.size() < loader.playerCount) {
            loader.table.removeViews(loader.playerView.playerModel.size() + 1, loader.playerCount - loader.playerView.playerModel.size());
        }

        // When the model has grown, one placeholder row with four cells is added per extra player;
        // a zero or negative difference runs the loop zero times. Example: 12 players and
        // playerCount 8 add 4 rows.
        for (int i = 0; i < loader.playerView.playerModel.size() - loader.playerCount; i++) {
            PlayerView playerView = loader.playerView;
            TableLayout table = loader.table;

            TableRow row = new TableRow(playerView);

            TextView name = new TextView(playerView);
            // The length filter cuts names to 20 characters.
            name.setFilters(new InputFilter[]
                    {new InputFilter.LengthFilter(20)});
            name.setText("?");
            name.setTextSize(12);
            name.setPadding(3, 3, 3, 3);

            TextView frags = new TextView(playerView);
            frags.setText(String.valueOf(0));
            frags.setPadding(3, 3, 3, 3);
            frags.setTextSize(12);
            frags.setGravity(android.view.Gravity.RIGHT);

            TextView ping = new TextView(playerView);
            ping.setText(String.valueOf(0));
            ping.setPadding(3, 3, 3, 3);
            ping.setGravity(android.view.Gravity.RIGHT);
            ping.setTextSize(12);

            TextView time = new TextView(playerView);
            time.setText("0");
            time.setPadding(3, 3, 3, 3);
            time.setTextSize(12);

            // The long-press player-actions menu is attached only when AppState.fullEdition is
            // false.
            if (!AppState.fullEdition) {
                row.setOnLongClickListener(new PlayerLongClickListener(playerView));
            }

            // The cells are added in the order name, frags, ping, time, which the fill loop below
            // reads back as children 0 to 3.
            row.addView(name, new TableRow.LayoutParams());
            row.addView(frags, new TableRow.LayoutParams());
            row.addView(ping, new TableRow.LayoutParams());
            row.addView(time, new TableRow.LayoutParams());

            table.addView(row, new TableLayout.LayoutParams());
        }

        // The read lock is held during iteration and released in finally, so an exception while
        // filling rows still unlocks the model.
        loader.playerView.playerModel.lockRead();
        try {
            Iterator<PlayerEntry> i = loader.playerView.playerModel.iterator();
            int rowIndex = 1;

            while (i.hasNext()) {
                PlayerEntry instance = i.next();

                // rowIndex starts at 1 to skip the header, which pairs the nth player with child
                // n.
                TableRow row = (TableRow) loader.table.getChildAt(rowIndex++);

                TextView name = (TextView) row.getChildAt(0);
                TextView frags = (TextView) row.getChildAt(1);
                TextView ping = (TextView) row.getChildAt(2);
                TextView time = (TextView) row.getChildAt(3);

                name.setText(instance.getName());
                frags.setText(String.valueOf(instance.getFrags()));
                ping.setText(String.valueOf(instance.getPing()));
                time.setText(instance.formatTime());
            }
        } finally {
            loader.playerView.playerModel.unlockRead();
        }

        TextView empty = (TextView) loader.playerView.findViewById(R.id.player_no_player);
        /* Show the empty hint only when there are no players*/
        if (loader.playerView.playerModel.size() == 0)
            empty.setVisibility(View.VISIBLE);
        else
            empty.setVisibility(View.INVISIBLE);
    }
}
