/*
 * Keeps a server's rules as RuleEntry objects in a TreeSet and lets the user re-sort them by field
 * and direction. Each entry is created with a reference to this list, and sortField and sortOrder
 * are package-visible, so after either changes the set is rebuilt to apply its ordering again.
 * Only resort and size take the lock themselves; clear, add and iteration rely on the caller, as
 * Server.loadRules does with lockWrite.
 */
package com.midalor.hlswmobile.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/*
A sorted list of server settings (in the "rules" tag)
 */
public final class ServerItemList extends ReadWriteLocked implements Iterable<RuleEntry> {

    private SortedSet<RuleEntry> items = new TreeSet<>();
    SortOrder sortOrder = SortOrder.ASC;
    RuleSortKey sortField = RuleSortKey.KEY;

    private void setSortOrder(SortOrder order) {
        this.sortOrder = order;
        this.resort();
    }

    private void resort() {
        this.lockWrite();
        try {
            // Copied through a list, since a TreeSet built from a SortedSet keeps its order.
            this.items = new TreeSet<>(new ArrayList<>(this.items));
        } finally {
            this.unlockWrite();
        }
    }

    public void clear() {
        this.items.clear();
    }

    /**
     * Choosing the current field again flips the direction, ASC to DESC and back; choosing a
     * different field keeps the current direction.
     */
    public void sortBy(RuleSortKey field) {
        if (this.sortField == field) {
            if (this.sortOrder == SortOrder.DESC) {
                this.setSortOrder(SortOrder.ASC);
            } else {
                this.setSortOrder(SortOrder.DESC);
            }
        } else {
            this.sortField = field;
            this.resort();
        }
    }

    public void add(short index, String key, String value) {
        this.items.add(new RuleEntry(this, index, key, value));
    }

    public int size() {
        this.lockRead();
        try {
            return this.items.size();
        } finally {
            this.unlockRead();
        }
    }

    @Override
    public Iterator<RuleEntry> iterator() {
        return this.items.iterator();
    }
}
