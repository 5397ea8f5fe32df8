package com.midalor.hlswmobile.server;

/*
* Player stats: time, frags and ping
*/
public final class PlayerStats {

    private SyncStatus team;
    private ServerList server;
    private int time = 0;
    private int frags = 0;
    private int ping = 0;

    public PlayerStats(ServerList server, int ms, int ping, int frags, SyncStatus team) {
        this.server = server;
        this.time = ms;
        this.ping = ping;
        this.frags = frags;
        this.team = team;
    }

    public PlayerStats(ServerList server, SyncStatus team) {
        this.server = server;
        this.team = team;
    }

    public int getPing() {
        return ping;
    }

    public int getTime() {
        return time;
    }

    public SyncStatus getTeam() {
        return team;
    }

    public int getFrags() {
        return this.frags;
    }
}
