package com.midalor.hlswmobile.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * The players of a server (in the "players" tag)
 */
public final class ServerTable extends ReadWriteLocked implements Iterable<ServerEntry> {

    private List<ServerEntry> entries = new ArrayList<>();

    public void add(String name, short frags, int time, short ping) {
        this.entries.add(new ServerEntry(name, frags, time, ping));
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
    public Iterator<ServerEntry> iterator() {
        return this.entries.iterator();
    }
}
