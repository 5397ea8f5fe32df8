/*
 * One key-value server rule. Its ordering is read from the owning ServerItemList on every
 * comparison, so changing that list's sortField or sortOrder changes how entries compare.
 */
package com.midalor.hlswmobile.server;

import com.midalor.hlswmobile.api.NetUtils;

/*
 * One server rule, ordered by the sort field and order of its list
 */
public final class RuleEntry implements Comparable<RuleEntry> {

    private ServerItemList list;
    private short id;
    private String key;
    private String value;

    public RuleEntry(ServerItemList list, short id, String key, String value) {
        this.list = list;
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public short getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(RuleEntry other) {
        int result;
        switch (list.sortField) {
            case ID:
                // Both ids are shorts, so the difference fits in an int without overflow; ids 3
                // and 5 give -2.
                result = id - other.id;
                break;
            case VALUE:
                result = NetUtils.nullToEmpty(value).compareToIgnoreCase(NetUtils.nullToEmpty(other.value));
                break;
            default:
                result = NetUtils.nullToEmpty(key).compareToIgnoreCase(NetUtils.nullToEmpty(other.key));
                break;
        }
        // Ties on the chosen column fall back to the id, so "map" and "MAP" compared by key are
        // ordered by their ids.
        if (result == 0) {
            result = id - other.id;
        }
        if (result == 0) {
            // never return 0 or we'll lose data
            result = -1;
        }
        return list.sortOrder == SortOrder.DESC ? -result : result;
    }
}
