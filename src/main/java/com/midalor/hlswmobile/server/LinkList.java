/*
 * Ordered list of ServerLink entries that iterates in insertion order. It extends ReadWriteLocked,
 * but its own methods take no lock.
 */
package com.midalor.hlswmobile.server;

import com.midalor.hlswmobile.servers.model.ServerLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Links of one kind of server add-on (plugins, anti-cheat tools or rankings)
 */
public final class LinkList extends ReadWriteLocked implements Iterable<ServerLink> {

    private List<ServerLink> links = new ArrayList<>();

    public void clear() {
        links.clear();
    }

    public void add(String type, String name, String url) {
        links.add(new ServerLink(name, url));
    }

    @Override
    public Iterator<ServerLink> iterator() {
        return links.iterator();
    }
}
