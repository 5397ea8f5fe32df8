/*
 * Wraps one chat line: its text, its source JSON and a direction parsed from a string.
 */
package com.midalor.hlswmobile.servers.model;

import org.json.JSONObject;

public final class ChatMessage {
    private ChatDirection direction;
    private String text;
    private JSONObject json;

    public ChatMessage(String direction, String message, JSONObject json) {
        // Matching ignores case, any other string such as "reply" maps to UNKNOWN, and a null
        // direction throws NullPointerException.
        this.direction = direction.equalsIgnoreCase("send") ? ChatDirection.SEND :
                (direction.equalsIgnoreCase("receive") ? ChatDirection.RECEIVE : ChatDirection.UNKNOWN);
        text = message;
        this.json = json;
    }

    public String getText() {
        return text;
    }

    public JSONObject getJson() {
        return json;
    }

    public ChatDirection getDirection() {
        return direction;
    }
}
