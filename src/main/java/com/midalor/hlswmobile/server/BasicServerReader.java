/*
 * Deserializes a server's address, game id, hostname, RCON username and password from an object
 * stream, in exactly that order, while holding the object's monitor; the RCON port is not read.
 */
package com.midalor.hlswmobile.server;

import java.io.IOException;
import java.io.ObjectInputStream;

final class BasicServerReader extends Server {

    public BasicServerReader() {
    }

    protected final void readFields(ObjectInputStream ois)
            throws IOException {
        synchronized (this) {
            this.address = ois.readUTF();
            this.gameId = ois.readUTF();
            this.hostname = ois.readUTF();
            this.credentials.rconUsername = ois.readUTF();
            this.credentials.rconPassword = ois.readUTF();
        }
    }
}
