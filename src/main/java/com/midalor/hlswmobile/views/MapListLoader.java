/*
 * Runnable that fills the static MapListView.mapList from the server's RCON message log. It finds
 * the server by the view's handle and walks the log from newest to oldest. It adds one MapInfo per
 * entry of the first MapList JSON array it meets, then sorts the list and asks the view to
 * refresh. Any exception is logged and ends the run.
 */
package com.midalor.hlswmobile.views;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.JsonHelper;
import com.midalor.hlswmobile.server.RconSession;
import com.midalor.hlswmobile.server.Server;
import com.midalor.hlswmobile.servers.model.ChatMessage;
import com.midalor.hlswmobile.servers.model.MapInfo;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class MapListLoader implements Runnable {
    private MapListView mapList;

    MapListLoader(MapListView mapList) {
        this.mapList = mapList;
    }

    @Override
    public final void run() {
        try {
            Server s = LoginHelper.ServerStore.findServer(mapList.serverHandle);
            RconSession session = s.getRconSession();
            if (!session.isSessionActive()) {
                mapList.finish();
            }

            List<ChatMessage> rconList = session.getMessages();
            DebugLog.logWarning("Fetched log");
            DebugLog.logInfo("RCON Log Size:" + rconList.size());

            if (!rconList.isEmpty()) {
            // Only the newest log entry that carries a map list is used
            for (ListIterator<ChatMessage> i = rconList.listIterator(rconList.size());
                    i.hasPrevious();) {
                JSONArray items = JsonHelper.optJSONArray(i.previous().getJson(),
                        "MapList");
                if (items != null) {
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject o = JsonHelper.optJSONObjectAt(items, j);
                        // Each map becomes a MapInfo with the server's game id and mod dir. A
                        // missing Name gives NOMAPNAME.
                        MapListView.mapList.add(new MapInfo(s.getGameId(), s.getModDir(),
                                JsonHelper.optString(o, "Name",
                                        "NOMAPNAME")));
                    }
                    // break stops the reverse walk, so older MapList entries are not appended as
                    // well.
                    break;
                }

            }
            }

            // Sorting covers the whole static list, including any entries that were there before
            // this run, before the view is refreshed.
            MapInfo.sort(MapListView.mapList);
            mapList.refreshList();
            DebugLog.logWarning("Log sorted");

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
