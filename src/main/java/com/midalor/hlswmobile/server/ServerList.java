package com.midalor.hlswmobile.server;

import android.content.Context;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.errors.UnknownException;
import com.midalor.hlswmobile.api.ApiClient;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.HttpMethod;
import com.midalor.hlswmobile.api.NetUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * List of servers, persisted to the app's data store
 */
public final class ServerList extends ReadWriteLocked {

    /**
     * Collection of servers
     */
    private List servers = new LinkedList();

    public java.util.Date lastSync = new java.util.Date();

    /**
     * Read servers stored with an older format
     *
     * @param ois java.io.ObjectInputStream to the servers datfile
     */
    private byte readLegacyServers(ObjectInputStream ois) {
        // Reads the version-1 layout, one BasicServerReader per entry, appending to the current
        // list. Returns the count declared in the file, which can be more than the number actually
        // added.
        byte count = 0;

        // The write lock is held for the whole read because every entry is appended to servers.
        lockWrite();
        try {
            count = ois.readByte();

            DebugLog.logDebug(count + " servers to load");

            for (int i = 0; i < count; i++) {
                try {
                    BasicServerReader sw = new BasicServerReader();
                    sw.readFields(ois);
                    servers.add(sw);
                } catch (Exception ex) {
                    DebugLog.logException(ex);

                    // A bad entry ends the read. Entries already read stay in the list.
                    break;
                }
            }

            DebugLog.logDebug(servers.size() + " servers loaded");
        } catch (Exception ex) {
            // A failure before the loop, such as a missing count byte, is logged and leaves the
            // list unchanged.
            DebugLog.logException(ex);
        } finally {
            unlockWrite();
        }

        return count;
    }

    /**
     * Read a list of servers
     *
     * @param ois java.io.ObjectInputStream to the servers datfile
     */
    private int readServers(ObjectInputStream ois, byte version) {
        // Same as readLegacyServers, but for the version-2 to version-4 layout read by
        // FullServerReader. It also returns the declared count, not the loaded one.
        int count = 0;

        lockWrite();
        try {
            // The count is an int from version 4 on. Before, it was one signed byte, so lists of
            // up to 127 round-trip.
            count = version >= 4 ? ois.readInt() : ois.readByte();

            DebugLog.logDebug(count + " servers to load");

            for (int i = 0; i < count; i++) {
                try {
                    FullServerReader sw = new FullServerReader();
                    sw.readFields(ois);
                    servers.add(sw);
                } catch (Exception ex) {
                    DebugLog.logException(ex);

                    break;
                }
            }

            DebugLog.logDebug(servers.size() + " servers loaded");
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            unlockWrite();
        }

        return count;
    }

    /**
     * Add default servers (for fresh installations)
     */
    private void addDefaultServers() {
        lockWrite();
        try {
            // Defaults are appended, not swapped in, so they add to whatever the list already
            // holds.
            servers.add(new Server("203.0.113.10:27015", "HL2"));
            servers.add(new Server("203.0.113.20:27015", "HL"));
            servers.add(new Server("203.0.113.30:27015", "HL"));
            DebugLog.logDebug("Data store missing: Loading defaults");
        } finally {
            unlockWrite();
        }
    }

    public Server getServer(int index) {
        lockRead();
        try {
            // The index is not checked here, so an out-of-range value throws from List.get.
            return (Server) servers.get(index);
        } finally {
            unlockRead();
        }
    }

    public Server findServer(String address) {
        // Scans the whole list, so with duplicate addresses the last match wins. Returns null when
        // nothing matches exactly.
        Server retVal = null;

        lockRead();
        try {
            for (Object server : servers) {
                final Server svr = (Server) server;

                if (svr.getAddress().equals(address)) {
                    retVal = svr;
                }
            }
        } finally {
            unlockRead();
        }

        return retVal;
    }

    /**
     * List of HL Servers in this collection
     */
    public List getServers() {
        // Returns the live list, not a copy, and takes no lock.
        return servers;
    }

    /**
     * Add a new HL Server to the collection
     */
    public void addServer(Server server) {
        // The remote add is tried first and its failures are only printed. The local add and save
        // happen anyway, so the local list can hold servers the online list lacks.
        try {
            if (ServerApi.hasAccessKey()) {
                String url = "serverlist/add?apikey=" + ServerApi.accessKey + "&name=mobile&gametype=" + server.getGameId();

                url += "&address=" + server.getHost();
                url += "&port=" + server.getAddressPort();

                ApiClient.sendRequest(HttpMethod.METHOD_GET, url, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        lockWrite();
        try {
            servers.add(server);
        } finally {
            unlockWrite();
        }

        save();
    }

    /**
     * Load server list from Data Store
     */
    public void load() {
        // The clear takes its own lock, so other readers can see an empty list until loading
        // finishes.
        lockWrite();

        try {
            servers.clear();
        } finally {
            unlockWrite();
        }

        FileInputStream fis;
        try {
            try {
                // A missing file means a fresh install: only the defaults are used, and nothing is
                // written until the next save.
                fis = AppState.appContext.openFileInput("hlsw_mobile_data");
            } catch (FileNotFoundException notFoundEx) {
                addDefaultServers();

                return;
            }

            ObjectInputStream ois = new ObjectInputStream(fis);

            // The layout is a version byte, then a lastSync string from version 3 on, then a count
            // (an int from version 4 on, a byte before) and the entries. It must mirror save().
            byte version = ois.readByte();

            DebugLog.logDebug("DB version: " + version);

            if (version >= 3) {
                String str = ois.readUTF();
                try {
                    // Date.parse reads the Date.toString form that save() writes. An unparsable
                    // string is logged and leaves lastSync at its current value.
                    long modTime = Date.parse(str);
                    if (str.length() != 0 && modTime != 0) {
                        lastSync.setTime(modTime);
                    }
                } catch (Exception ex) {
                    DebugLog.logException(ex);
                }
            }

            // Unknown versions read no entries, so the list stays empty and the defaults are added
            // below.
            switch (version) {
                case 1:
                    readLegacyServers(ois);
                    break;
                case 2:
                case 3:
                case 4:
                    readServers(ois, version);
                    break;
                default:
                    break;
            }

            ois.close();
            fis.close();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        // This is also reached when the file exists but yields no entries, for example after every
        // server was removed. In that case the defaults come back.
        if (0 == servers.size()) { // DataStore doesn't exist yet?
            addDefaultServers();
        }
    }

    /**
     * Remove an existing HL Server from the collection and deletes it from the data store
     */
    public void removeServer(Server server) {
        try {
            if (ServerApi.hasAccessKey()) {
                String url = "serverlist/delete?apikey=" + ServerApi.accessKey + "&name=mobile&gametype=" + server.getGameId();

                url += "&address=" + server.getHost();
                url += "&port=" + server.getAddressPort();

                ApiClient.sendRequest(HttpMethod.METHOD_DELETE, url, null);
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        lockWrite();
        try {
            // Removal matches by Server.equals. If no server matches, the list is unchanged but it
            // is still saved.
            servers.remove(server);
        } finally {
            unlockWrite();
        }

        save();
    }

    /**
     * Save server list on destruction
     */
    @Override
    public void finalize() {
        // This runs on the garbage collector's schedule, if at all, so it cannot replace explicit
        // save calls. Only the app's own store is saved, so an online copy cannot replace it.
        if (this == LoginHelper.ServerStore) {
            save();
        }
    }

    /**
     * Write list of servers to the data store
     */
    public void save() {
        // A read lock is enough because save only reads the list, and writers are kept out while
        // it is written.
        lockRead();
        try {
            // MODE_PRIVATE replaces the previous file contents.
            OutputStream fos = AppState.appContext.openFileOutput("hlsw_mobile_data", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);

            // Version 4 is the only format written, and load reads it through readServers.
            oos.writeByte(4); // version
            // The empty string when null is what load skips via its length check.
            oos.writeUTF((null == lastSync) ? "" : lastSync.toString());
            oos.writeInt(servers.size());

            for (Object server : servers) {
                // The write order below is what readServers reads back through
                // FullServerReader.readFields.
                final FullServerReader fsw = new FullServerReader((Server) server);

                oos.writeUTF(fsw.getAddress());
                oos.writeUTF(fsw.getGameId());
                // Null fields are stored as empty strings, so they come back as "" rather than
                // null.
                oos.writeUTF(NetUtils.nullToEmpty(fsw.getName()));
                oos.writeUTF(NetUtils.nullToEmpty(fsw.getUsername()));
                oos.writeUTF(NetUtils.nullToEmpty(fsw.getPassword()));
                oos.writeInt(fsw.getRconPort());
            }

            oos.close();
            fos.close();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            unlockRead();
        }

        DebugLog.logInfo("Server list saved");
    }

    /**
     * @return int Length of the collection of servers
     */
    public int size() {
        lockRead();
        try {
            return servers.size();
        } finally {
            unlockRead();
        }
    }

    public SyncResult sync() {
        int addCount = 0;
        int removeCount = 0;

        synchronized (this) {
            try {
                // 1. Fetch the online server list
                final ServerList onlineSet = ServerApi.fetchServerList("mobile");

                // Equal stamps mean up to date. An online stamp older than the local one is
                // reported as failed, and nothing is changed.
                if (onlineSet.lastSync.equals(lastSync)) {
                    // 2. Nothing changed, no need to sync
                    return new SyncResult(this, SyncStatus.SYNC_UPTODATE);
                }

                if (!onlineSet.lastSync.after(lastSync)) {
                    return new SyncResult(this, SyncStatus.SYNC_FAILED);
                }

                // Removals change the list, so they take the write lock that its readers wait for.
                lockWrite();
                try {
                    // 3. Attempt to detect removals on either side
                    for (Iterator i = servers.listIterator(); i.hasNext(); ) {
                        final Server prevServer = (Server) i.next();

                        if (null != lastSync) {
                            if (null == onlineSet.findServer(prevServer.getAddress())) {
                                // Previously existing server not present in the online list anymore -> Remove from local store
                                i.remove();

                                removeCount++;

                                continue;
                            }
                        }

                        if (null == lastSync) {
                            if (null == onlineSet.findServer(prevServer.getAddress())) {
                                // previously not existing server is now flagged as existing locally, not being in
                                // the online list

                                // Upload to server
                                addServer(prevServer);

                                addCount++;
                            }
                        }
                    }
                } finally {
                    unlockWrite();
                }

                // 4. Default sync behaviour for additions & updates on either side
                int updateCount = 0;
                for (Object entry : onlineSet.servers) {
                    final Server onlineServer = (Server) entry;
                    // The lookup sees the list after the removals above.
                    final Server prevServer = findServer(onlineServer.getAddress());

                    if (null == prevServer) {
                        // Previously not existing server found in the online list -> Adding to local store
                        addServer(onlineServer);

                        addCount++;
                    } else {
                        try {
                            // Credentials are overwritten from the online copy. An
                            // UnknownException skips that server without counting it.
                            RconCredentials credentials = prevServer.newCredentials();
                            credentials.copyFrom(onlineServer.credentials);
                            credentials.commit();

                            updateCount++;
                        } catch (UnknownException ignored) {
                        }
                    }
                }

                // Sync successfully completed
                lastSync = onlineSet.lastSync;

                // Each addServer call already saves, but removals are only persisted here. Updates
                // alone never trigger a save.
                if ((addCount > 0) || (removeCount > 0)) {
                    // Only save if we really have to
                    save();
                }

                return new SyncResult(this, removeCount, addCount, updateCount, SyncStatus.SYNC_OK);
            } catch (Exception ex) {
                DebugLog.logDebug("Synchronisation failed");
                DebugLog.logException(ex);

                return new SyncResult(this, SyncStatus.SYNC_FAILED);
            }
        }
    }

    public void refreshAll() {
        DebugLog.logDebug("Attempting Game Server update - full");

        // The read lock is held across every update and getMapImage call, so writers wait for the
        // whole loop.
        lockRead();
        try {
            for (Object entry : servers) {
                Server server = (Server) entry;

                server.update();
                server.getMapImage();
            }
        } finally {
            unlockRead();
        }
    }
}
