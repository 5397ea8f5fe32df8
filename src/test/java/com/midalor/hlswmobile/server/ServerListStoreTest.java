/*
 * Checks the file the server store writes and reads. A saved list with RCON credentials loads back
 * the same, older file formats still load, and a missing file gives the default list. Each test
 * writes the file, either through save or by hand, and then calls load on a new ServerList or on
 * LoginHelper.ServerStore.
 */
package com.midalor.hlswmobile.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;

import java.io.ObjectOutputStream;

import org.junit.Test;

public class ServerListStoreTest extends AppTest {

    /**
     * Writes a one-server file by hand in an older format: version byte, server count, address,
     * game id, name, user name, password, and then an int port when withPort is set.
     */
    private static void writeFile(int version, boolean withPort) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(AppState.appContext.openFileOutput("hlsw_mobile_data", 0));
        out.writeByte(version);
        out.writeByte(1);
        out.writeUTF(DEATHMATCH);
        out.writeUTF("HL");
        out.writeUTF("Old name");
        out.writeUTF("admin");
        out.writeUTF("secret");
        // Version 2 carries the port and version 1 does not; loading version 1 gives port -1.
        if (withPort) {
            out.writeInt(27999);
        }
        out.close();
    }

    @Test
    public void listAndRconSettingsSurviveARestart() throws Exception {
        useServers(DEATHMATCH, "HL", FULL_HOUSE, "HL2");
        RconCredentials credentials = LoginHelper.ServerStore.findServer(FULL_HOUSE).newCredentials();
        credentials.rconUsername = "admin";
        credentials.rconPassword = "hunter2";
        credentials.rconPort = 27999;
        credentials.commit();
        LoginHelper.ServerStore.save();

        ServerList restarted = new ServerList();
        restarted.load();
        assertEquals(2, restarted.size());
        assertEquals(DEATHMATCH, restarted.getServer(0).getAddress());
        Server full = restarted.findServer(FULL_HOUSE);
        assertEquals("HL2", full.getGameId());
        assertEquals("admin", full.getUsername());
        assertEquals("hunter2", full.getPassword());
        assertEquals(27999, full.getRconPort());

        // a long list keeps every server
        for (int i = 0; i < 130; i++) {
            LoginHelper.ServerStore.getServers().add(new Server("127.0.0.1:" + (30000 + i), "HL"));
        }
        LoginHelper.ServerStore.save();
        restarted.load();
        assertEquals(132, restarted.size());
    }

    @Test
    public void olderFilesStillLoad() throws Exception {
        writeFile(2, true);
        LoginHelper.ServerStore.load();
        assertEquals(1, LoginHelper.ServerStore.size());
        assertEquals(27999, LoginHelper.ServerStore.getServer(0).getRconPort());

        writeFile(1, false);
        LoginHelper.ServerStore.load();
        Server server = LoginHelper.ServerStore.getServer(0);
        assertEquals(1, LoginHelper.ServerStore.size());
        assertEquals("Old name", server.getName());
        assertEquals("secret", server.getPassword());
        assertEquals(-1, server.getRconPort());
    }

    @Test
    public void freshInstallShowsTheDefaultServers() {
        // With no data file, load falls back to three default servers, the first of them HL2 with
        // no map yet.
        AppState.appContext.deleteFile("hlsw_mobile_data");
        LoginHelper.ServerStore.load();
        assertEquals(3, LoginHelper.ServerStore.size());
        assertEquals("HL2", LoginHelper.ServerStore.getServer(0).getGameId());
        assertNull(LoginHelper.ServerStore.getServer(0).getMap());
    }
}
