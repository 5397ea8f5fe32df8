/*
 * Builds a game description from JSON, taking name and icon from the Name and IconName fields.
 * Mods are resolved in two steps: each id in Id2Mod maps to a mod name, and that name is looked up
 * in Mods to build a ModDefinition. getMod then answers lookups by id.
 */
package com.midalor.hlswmobile.servers.model;

import com.midalor.hlswmobile.api.JsonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class GameType {
    private String name;
    private String iconName;
    private String key;
    private Map mods;

    public GameType(String key, JSONObject json) {
        this.key = key;
        name = JsonHelper.optString(json, "Name", null);
        iconName = JsonHelper.optString(json, "IconName", null);

        JSONObject gameModIds = JsonHelper.optJSONObject(json, "Id2Mod", null);
        JSONObject gameModDefinitions = JsonHelper.optJSONObject(json, "Mods", null);

        // Without Id2Mod, mods stays null, which getMod checks for.
        if (gameModIds != null) {
            mods = new HashMap(gameModIds.length());

            for (Iterator iter = gameModIds.keys(); iter.hasNext(); ) {
                String modId = (String) iter.next();
                String modName = JsonHelper.optString(gameModIds, modId, null);

                // A name absent from Mods passes the null default on to ModDefinition.
                mods.put(modId, new ModDefinition(modName, JsonHelper.optJSONObject(gameModDefinitions, modName, null)));
            }
        }
    }

    public ModDefinition getMod(String modId) {
        // A null or empty id, or a game without Id2Mod, gives null without a lookup. An unknown id
        // also gives null.
        return ((modId == null) || (modId.length() == 0) || (mods == null)) ? null : (ModDefinition) mods.get(modId);
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public String getKey() {
        return key;
    }
}
