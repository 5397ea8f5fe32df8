package com.midalor.hlswmobile.servers.model;

import java.util.Comparator;

final class PlayerNameComparator implements Comparator {

    @Override
    public int compare(Object outer, Object inner) {
        final PlayerInfo first = (PlayerInfo) outer;
        final PlayerInfo second = (PlayerInfo) inner;

        // This is case-sensitive String order. A null name on either side throws.
        return first.name.compareTo(second.name);
    }

}
