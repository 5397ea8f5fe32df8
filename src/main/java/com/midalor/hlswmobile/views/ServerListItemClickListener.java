/*
 * Opens ServerView for a tapped row of the server list, passing the server's address as the
 * serverHandle extra.
 */
package com.midalor.hlswmobile.views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalor.hlswmobile.LoginHelper;

final class ServerListItemClickListener implements AdapterView.OnItemClickListener {
    private ServerListView serverListView;

    ServerListItemClickListener(ServerListView serverListView) {
        this.serverListView = serverListView;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        Intent detailsIntent = new Intent(view.getContext(), ServerView.class);
        // The row's item id, not its position, is the index into ServerStore; an id of 5 at
        // position 2 opens server 5. The long id is cast to int.
        int serverIndex = (int) parent.getItemIdAtPosition(pos);
        detailsIntent.putExtra("serverHandle", LoginHelper.ServerStore.getServer(serverIndex).getAddress() );
        serverListView.startActivityForResult(detailsIntent, 0);
    }
}
