/*
 * Key and value tagged with a ScoreType; entries order by type alone, and TIME values display as
 * minutes and seconds.
 */
package com.midalor.hlswmobile.servers.model;

import com.midalor.hlswmobile.server.ScoreType;

/**
 * Key/value entry of server information, ordered by its type
 */
public final class ServerInfoEntry implements Comparable {

    private ScoreType type;
    private String key;
    private String value;

    public ServerInfoEntry(ScoreType type, String k, String v) {
        this.type = type;
        key = k;
        value = v;
    }

    public ScoreType getType() {
        return type;
    }

    public String getDisplayValue() {
        // A TIME value must parse as an int of seconds, or NumberFormatException is thrown; a null
        // value is returned as is.
        return (type == ScoreType.TIME) && (null != value) ? formatTime(Integer.parseInt(value)) : value;
    }

    /**
     * For 125 seconds, min is 2 and sec 5, padded to "2:05"; minutes never roll over into hours.
     */
    private String formatTime(int time) {
        int min = time / 60;
        int sec = time % 60;

        String timeStr = min + ":";

        if (sec < 10) {
            timeStr += "0";
        }

        timeStr += sec;

        return timeStr;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int compareTo(Object obj) {
        ServerInfoEntry other = (ServerInfoEntry) obj;

        return type.compareTo(other.type);
    }
}
