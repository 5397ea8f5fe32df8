/*
 * The three sync outcomes; UpdateService writes the value to the debug log.
 */
package com.midalor.hlswmobile.server;

/*
 * Outcome of a server list synchronisation
 */
public enum SyncStatus {

    SYNC_OK, SYNC_UPTODATE, SYNC_FAILED;
}
