/*
 * Opens a dialog that shows the current server's map when clicked. Its title is copied from the
 * text already in the details_map view, and its body is a fresh ImageView that BitmapLoader fills
 * for the server's game id, mod dir and map. The dialog can be cancelled and has a Close button.
 */
package com.midalor.hlswmobile.views;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalor.hlswmobile.BitmapLoader;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.Server;

final class MapDialogListener implements View.OnClickListener {

    private DetailsView detailsView;
    
    MapDialogListener(final DetailsView detailsView) {
        this.detailsView = detailsView;
    }
    
    @Override
    public final void onClick(final View event) {
        // The server is looked up again on each click, so the dialog shows its current map.
        final Server server = LoginHelper.ServerStore.findServer(detailsView.serverHandle);
        final AlertDialog.Builder mapDialog = new AlertDialog.Builder(detailsView);
        mapDialog.setTitle(((TextView)detailsView.findViewById(R.id.details_map)).getText());
        final ImageView mapImage = new ImageView(detailsView);
        // Loads the map image into mapImage.
        new BitmapLoader(server.getGameId(), server.getModDir(), server.getMap(), detailsView, mapImage);
        mapDialog.setView(mapImage);
        mapDialog.setCancelable(true);
        // The button label is fixed English text, not a string resource.
        mapDialog.setNegativeButton("Close", new CancelClickListener(this));
        mapDialog.show();
    }
}
