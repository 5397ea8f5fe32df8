/*
 * Value object returned by a server list sync; UpdateService logs only its status.
 */
package com.midalor.hlswmobile.server;

/*
* Sync result: its status and how many servers were removed, added and updated
*/
public final class SyncResult {

    private SyncStatus status;
    private ServerList list;
    private int removed = 0;
    private int updated = 0;
    private int added = 0;

    /**
     * The parameters come in the order removed, added, updated, which differs from the field
     * order.
     */
    public SyncResult(ServerList list, int removed, int added, int updated, SyncStatus status) {
        this.list = list;
        this.removed = removed;
        this.added = added;
        this.updated = updated;
        this.status = status;
    }

    /**
     * For results without counts; removed, added and updated stay 0.
     */
    public SyncResult(ServerList list, SyncStatus status) {
        this.list = list;
        this.status = status;
    }

    public int getAdded() {
        return added;
    }

    public int getRemoved() {
        return removed;
    }

    public SyncStatus getStatus() {
        return status;
    }

    public int getUpdated() {
        return this.updated;
    }
}
