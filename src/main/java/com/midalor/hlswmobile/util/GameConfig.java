/*
 * Reads the games raw resource once as a JSON object and keeps one GameType per top-level key in a
 * LinkedHashMap, in the order the keys are read. Lookups by game id and the static name helpers
 * all go through this map. The static helpers use the instance in LoginHelper.gameConfig, so
 * AppState.onCreate must have run first.
 */
package com.midalor.hlswmobile.util;

import android.content.Context;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.servers.model.GameType;
import com.midalor.hlswmobile.servers.model.ModDefinition;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The supported games, read from the games raw resource; keys are game ids such as HL.
 */
public final class GameConfig implements Iterable<GameType> {

    private Map<String, GameType> games = new LinkedHashMap<>();

    public GameConfig(Context context) {
        // Any read or parse error is only logged; games added before the failure stay, so the
        // config can be partial or empty.
        try {
            InputStream is = context.getResources().openRawResource(R.raw.games);
            JSONObject json = new JSONObject(NetUtils.readStream(is));
            is.close();
            for (Iterator keys = json.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                games.put(key, new GameType(key, json.getJSONObject(key)));
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public List<GameType> getGameTypes() {
        // A copy, so callers may change the list without touching the map.
        return new ArrayList<>(games.values());
    }

    @Override
    public Iterator<GameType> iterator() {
        return games.values().iterator();
    }

    public GameType getGame(String id) {
        return id == null ? null : games.get(id);
    }

    public static String getGameName(String gameId) {
        GameType game = LoginHelper.gameConfig.getGame(gameId);
        return game == null ? null : game.getName();
    }

    public static String getModName(String gameId, String modDir) {
        GameType game = LoginHelper.gameConfig.getGame(gameId);
        // Null at either level, whether an unknown game or an unknown mod, gives a null name.
        ModDefinition mod = game == null ? null : game.getMod(modDir);
        return mod == null ? null : mod.getName();
    }
}
