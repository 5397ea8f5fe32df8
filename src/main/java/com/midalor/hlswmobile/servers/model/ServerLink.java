/*
 * Immutable title and URL pair; LinkList builds one per add call, passing the name as the title.
 */
package com.midalor.hlswmobile.servers.model;

/**
 * A named link, such as a plugin and its web page
 */
public final class ServerLink {
    private String title;
    private String url;

    public ServerLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
