/*
 * Raw-typed comparator that orders MapInfo objects by their name field; MapInfo.sort uses it.
 */
package com.midalor.hlswmobile.servers.model;

import java.util.Comparator;

final class MapNameComparator implements Comparator {

    @Override
    public int compare(Object outer, Object inner) {
        final MapInfo first = (MapInfo) outer;
        final MapInfo second = (MapInfo) inner;

        // This is case-sensitive String order. A null name on either side throws.
        return first.name.compareTo(second.name);
    }

}
