/*
 * Click handler for the rcon maps button. When AppState.fullEdition is set, it only shows the
 * unavailable dialog. Otherwise it looks up the server by rconView.serverHandle and checks its
 * rcon credentials; if the server supports listmaps, it opens MapListView for that server. Missing
 * credentials send the user to the settings tab of ServerView.
 */
package com.midalor.hlswmobile.views;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RequestException;
import com.midalor.hlswmobile.server.Server;

final class RconMapsClickListener implements View.OnClickListener {
    private RconView rconView;

    RconMapsClickListener(RconView rconView) {
        this.rconView = rconView;
    }

    @Override
    public final void onClick(final View v) {
        // Rcon maps are not available in the lite version
        if(AppState.fullEdition) {
            Dialog m = LoginHelper.createUnavailableDialog(v.getContext());
            m.show();
        }

        else {
            try {
                // validateCredentials throws RequestException when the rcon data is incomplete;
                // that case is handled below.
                Server server = LoginHelper.ServerStore.findServer(rconView.serverHandle);

                server.validateCredentials();

                if (server.isGameIndependentRcon("listmaps")) {
                    Intent mapsIntent = new Intent(rconView.getParent(), MapListView.class);
                    mapsIntent.putExtra("serverHandle", rconView.serverHandle);
                    // Started through the parent activity, with the same serverHandle extra the
                    // maps screen needs.
                    rconView.getParent().startActivityForResult(mapsIntent, 0);
                }
                else {
                    Toast toast = Toast.makeText(rconView.getApplicationContext(), "This feature is not available for this server", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            catch (RequestException e) {
                DebugLog.logDebug("Missing rcon information " + e.getMessage());

                Toast t = Toast.makeText(rconView.getApplicationContext(), rconView.getString(R.string.rcon_settings_not_complete), Toast.LENGTH_LONG);
                t.show();

                // When ServerView gets ACTION_SETTINGS_OPEN in onNewIntent, it selects its
                // settings tab.
                Intent settingsIntent = new Intent(rconView, ServerView.class);
                settingsIntent.setAction("ACTION_SETTINGS_OPEN");
                rconView.startActivity(settingsIntent);
            }
            catch (Exception e) {
                // Any other exception is logged and swallowed, so the click then has no visible
                // effect.
                DebugLog.logException(e);
            }
        }
    }
}
