/*
 * Handles a tap in the map list. It reads the MapInfo at the tapped position from the static
 * MapListView.mapList, sends "/changemap <name>" over the server's RCON session, shows a toast
 * with the new map name and finishes the activity with RESULT_OK. If the RCON settings are
 * incomplete, it shows a toast saying so and opens ServerView with the settings action for the
 * same server handle.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.server.Server;
import com.midalor.hlswmobile.servers.model.MapInfo;

final class MapSelectListener implements AdapterView.OnItemClickListener {
    private MapListView mapList;

    MapSelectListener(MapListView mapList) {
        this.mapList = mapList;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // position indexes the static list directly, so the list as displayed must be in the
            // same order as that list.
            MapInfo info = (MapInfo) MapListView.mapList.get(position);

            Server s = LoginHelper.ServerStore.findServer(mapList.serverHandle);
            s.getRconSession().sendCommand("/changemap " + info.getName());
            Toast.makeText(mapList.getApplicationContext(), mapList.getString(R.string.map_was_changed_to) +
                    " " + info.getName(), Toast.LENGTH_LONG).show();
            mapList.setResult(Activity.RESULT_OK);
            mapList.finish();

        } catch (RconSettingsException e) {
            Toast.makeText(mapList.getApplicationContext(),
                    R.string.rcon_settings_not_complete,
                    Toast.LENGTH_LONG).show();

            Intent i = new Intent(mapList, ServerView.class);
            i.setAction("ACTION_SETTINGS_OPEN");
            i.putExtra("serverHandle", mapList.serverHandle);

            mapList.startActivity(i);
            DebugLog.logException(e);

        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

    }
}
