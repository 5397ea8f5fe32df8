/*
 * Deserializes the same fields as BasicServerReader and then the RCON port as an int. It holds the
 * object's monitor, the same one Server uses when it writes hostname and pingText.
 */
package com.midalor.hlswmobile.server;

import java.io.IOException;
import java.io.ObjectInputStream;

/*
* Reads a full server
*/
final class FullServerReader extends Server {

    /**
     * The copy constructor makes this reader share the given server's credentials object, so
     * readFields overwrites those credentials in place.
     */
    public FullServerReader(Server server) {
        super(server);
    }

    public FullServerReader() {
    }

    protected final void readFields(ObjectInputStream ois)
            throws IOException {
        synchronized (this) {
            this.address = ois.readUTF();
            this.gameId = ois.readUTF();
            this.hostname = ois.readUTF();
            this.credentials.rconUsername = ois.readUTF();
            this.credentials.rconPassword = ois.readUTF();
            this.credentials.rconPort = ois.readInt();

        }
    }
}
