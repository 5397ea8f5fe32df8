/*
 * Editable copy of a server's RCON user, password and port. The constructor copies the source
 * server's current credentials, and the fields are then changed in place. commit installs this
 * object itself as the target server's credentials, holding that server's monitor.
 */
package com.midalor.hlswmobile.server;

import com.midalor.hlswmobile.errors.UnknownException;

/*
 * RCON login of a server. Changes take effect on commit().
 */
public final class RconCredentials {

    public String rconUsername;
    public String rconPassword;
    // -1 while unset
    public int rconPort = -1;

    private Server server;

    /**
     * @param server the server that commit() puts the values into
     * @param source the server whose current values this starts from
     */
    public RconCredentials(Server server, Server source) {
        this.server = server;
        // A source without credentials leaves the defaults: null names and port -1.
        if (source.credentials != null) {
            copyFrom(source.credentials);
        }
    }

    public void copyFrom(RconCredentials other) {
        this.rconUsername = other.rconUsername;
        this.rconPassword = other.rconPassword;
        this.rconPort = other.rconPort;
    }

    public void commit() throws UnknownException {
        if (server == null) {
            throw new UnknownException();
        }
        synchronized (server) {
            server.credentials = this;
        }
    }
}
