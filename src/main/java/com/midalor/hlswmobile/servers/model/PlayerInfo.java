package com.midalor.hlswmobile.servers.model;

import java.util.Collections;
import java.util.List;

/**
 * Extended player information
 */
public final class PlayerInfo {
    public PlayerInfo(String pid, String t, String n) {
        id = pid;
        title = t;
        name = n;
    }

    public static void sort(List players) {
        // Sorts the caller's list in place by name. name is package-private so
        // PlayerNameComparator can read it.
        Collections.sort(players, new PlayerNameComparator());
    }

    private final String id;
    private final String title;
    final String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
