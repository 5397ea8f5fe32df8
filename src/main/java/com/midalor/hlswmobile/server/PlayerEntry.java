/*
 * Immutable record of one player's row, with a formatter for the player's time on the server.
 */
package com.midalor.hlswmobile.server;

/*
 * One player of a server: name, frags, time in seconds and ping
 */
public final class PlayerEntry {

    private String name;
    private short frags;
    private int time;
    private short ping;

    public PlayerEntry(String name, short frags, int time, short ping) {
        this.name = name;
        this.frags = frags;
        this.time = time;
        this.ping = ping;
    }

    public String getName() {
        return name;
    }

    public short getFrags() {
        return frags;
    }

    public short getPing() {
        return ping;
    }

    /**
     * Minutes are not capped at 60, so 3725 seconds give "62:05".
     */
    public String formatTime() {
        // m:ss, so 125 seconds give "2:05"
        int sec = time % 60;
        return (time / 60) + (sec < 10 ? ":0" : ":") + sec;
    }
}
