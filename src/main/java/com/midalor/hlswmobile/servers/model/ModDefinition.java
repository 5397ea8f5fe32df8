/*
 * Pairs a mod name, taken from a game's Id2Mod map, with the IconName read from its JSON
 * definition, passing null as the default.
 */
package com.midalor.hlswmobile.servers.model;

import com.midalor.hlswmobile.api.JsonHelper;

import org.json.JSONObject;

public final class ModDefinition {
    private String name;
    private String iconName;

    public ModDefinition(String name, JSONObject json) {
        this.name = name;
        iconName = JsonHelper.optString(json, "IconName", null);
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }
}
