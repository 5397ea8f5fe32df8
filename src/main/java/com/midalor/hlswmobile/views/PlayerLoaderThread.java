/*
 * Thread that fetches the server's players into PlayerView.playerModel, then posts a
 * PlayerTableUpdater to the view's handler. playerCount, the data row count before loading, and
 * table are only carried for that updater.
 */
package com.midalor.hlswmobile.views;

import android.widget.TableLayout;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.server.Server;

final class PlayerLoaderThread extends Thread {
    final short playerCount;
    final TableLayout table;
    final PlayerView playerView;

    PlayerLoaderThread(PlayerView playerView, short playerCount, TableLayout table) {
        this.playerView = playerView;
        this.playerCount = playerCount;
        this.table = table;
    }

    @Override
    public final void run() {
        Server s = LoginHelper.ServerStore.findServer(playerView.serverHandle);

        playerView.playerModel = s.getPlayers();
        playerView.handler.post(new PlayerTableUpdater(this));
    }
}
