/*
 * Immutable description of one map, naming the game id and mod directory it belongs to, plus a
 * static helper that orders lists of maps by name.
 */
package com.midalor.hlswmobile.servers.model;

import java.util.Collections;
import java.util.List;

/**
 * A map of a server, with the game and mod it belongs to
 */
public final class MapInfo {
    public MapInfo(String gameId, String modDir, String name) {
        this.gameId = gameId;
        this.modDir = modDir;
        this.name = name;
    }

    /**
     * The list must hold only MapInfo objects; anything else makes the comparator throw
     * ClassCastException.
     */
    public static void sort(List maps) {
        // Sorts the caller's list in place by name. name is package-private so
        // MapNameComparator can read it.
        Collections.sort(maps, new MapNameComparator());
    }

    private final String gameId;
    private final String modDir;
    final String name;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getModDir() {
        return modDir;
    }
}
