/*
 * List of PlayerEntry rows for one server, built with add and emptied with clear. Only size takes
 * the read lock itself; add, clear and iterator use the list as it stands.
 */
package com.midalor.hlswmobile.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * The players of a server (in the "players" tag)
 */
public final class PlayerTable extends ReadWriteLocked implements Iterable<PlayerEntry> {

    private List<PlayerEntry> entries = new ArrayList<>();

    public void add(String name, short frags, int time, short ping) {
        this.entries.add(new PlayerEntry(name, frags, time, ping));
    }

    public void clear() {
        this.entries.clear();
    }

    public int size() {
        this.lockRead();
        try {
            return this.entries.size();
        } finally {
            this.unlockRead();
        }
    }

    @Override
    public Iterator<PlayerEntry> iterator() {
        // Iterates the live list, which may throw ConcurrentModificationException if it changes
        // meanwhile.
        return this.entries.iterator();
    }
}
