/*
 * Holds server information entries in a sorted set, ordered by ServerInfoEntry.compareTo, which
 * looks only at each entry's type. addEntry skips a null key, size reads under the inherited read
 * lock, and iteration walks the entries in that order.
 */
package com.midalor.hlswmobile.server;

import com.midalor.hlswmobile.servers.model.ServerInfoEntry;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class ServerInfoSet extends ReadWriteLocked implements Iterable {

    private SortedSet entries = new TreeSet();

    public void clear() {
        entries.clear();
    }

    public void addEntry(ScoreType type, String key, String value) {
        if (null != key) {
            entries.add(new ServerInfoEntry(type, key, value));
        }
    }

    public int size() {
        lockRead();

        try {
            return entries.size();
        } finally {
            unlockRead();
        }
    }

    @Override
    public Iterator iterator() {
        return entries.iterator();
    }
}
