/*
 * Checks that ServerSettingsView stores RCON credentials for a server and that the server's rcon
 * then uses them against the standIn relay. save() opens a new settings screen for an address,
 * fills in password, user name and port, and presses save, and it leaves that screen in the
 * settings field for later checks. kick() then sends a kick through the stored server and demands
 * either success or one given exception type. One test covers a server that needs only a password,
 * the other a server that also shows and needs a user name and port.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.errors.ValidationException;
import com.midalor.hlswmobile.server.Server;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerSettingsViewTest extends AppTest {

    private ServerSettingsView settings;

    private void save(String address, String password, String username, String port) {
        refreshed(address);
        settings = Robolectric.buildActivity(ServerSettingsView.class,
                new Intent(AppState.appContext, ServerSettingsView.class).putExtra("serverHandle", address)).setup().get();
        ((EditText) settings.findViewById(R.id.settings_password)).setText(password);
        ((EditText) settings.findViewById(R.id.settings_username)).setText(username);
        ((EditText) settings.findViewById(R.id.settings_port)).setText(port);
        settings.findViewById(R.id.settings_save).performClick();
    }

    /**
     * With refusal null the kick must go through and any exception is rethrown; otherwise it must
     * throw an instance of refusal, and an exception of any other type is rethrown unchanged.
     * fail() throws an AssertionError, which is not an Exception, so it passes the catch below
     * instead of being swallowed.
     */
    private static void kick(String address, String player, Class<? extends Exception> refusal) throws Exception {
        try {
            LoginHelper.ServerStore.findServer(address).getRcon().sendCommand("/kick \"" + player + "\"");
            if (refusal != null) {
                fail("not refused");
            }
        } catch (Exception e) {
            if (refusal == null || !refusal.isInstance(e)) {
                throw e;
            }
        }
    }

    @Test
    public void savedPasswordIsKeptAndUsedForRcon() throws Exception {
        useServers(DEATHMATCH, "HL");
        // A wrong password still ends the screen with RESULT_OK, and the user name and port rows
        // stay hidden for this server; the kick is then refused with ValidationException.
        save(DEATHMATCH, "wrong", "", "");
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_username_row).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_port_row).getVisibility());
        kick(DEATHMATCH, "Bob", ValidationException.class);

        save(DEATHMATCH, "secret", "", "");
        // Reloading the store shows the second password was saved, not only held in memory.
        LoginHelper.ServerStore.load();
        assertEquals("secret", LoginHelper.ServerStore.findServer(DEATHMATCH).getPassword());
        refreshed(DEATHMATCH);
        kick(DEATHMATCH, "Bob", null);
        // The kick took effect, leaving one player in the server's data.
        assertEquals(1, standIn.server(DEATHMATCH).getJSONArray("players").length());
    }

    @Test
    public void serverWithUserNameAndPortNeedsAllThree() throws Exception {
        useServers(FULL_HOUSE, "HL2");
        // Each of the first three saves leaves one of password, user name or port empty, and each
        // makes the kick fail with RconSettingsException. A wrong port gives ValidationException
        // instead.
        save(FULL_HOUSE, "hunter2", "", "27999");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_username_row).getVisibility());
        kick(FULL_HOUSE, "Dave", RconSettingsException.class);
        save(FULL_HOUSE, "hunter2", "admin", "");
        kick(FULL_HOUSE, "Dave", RconSettingsException.class);
        save(FULL_HOUSE, "", "admin", "27999");
        kick(FULL_HOUSE, "Dave", RconSettingsException.class);
        save(FULL_HOUSE, "hunter2", "admin", "27998");
        kick(FULL_HOUSE, "Dave", ValidationException.class);

        // With all three values right, the user name is kept and the kick succeeds.
        save(FULL_HOUSE, "hunter2", "admin", "27999");
        Server server = LoginHelper.ServerStore.findServer(FULL_HOUSE);
        assertEquals("admin", server.getUsername());
        kick(FULL_HOUSE, "Dave", null);
        assertEquals(1, standIn.server(FULL_HOUSE).getJSONArray("players").length());
    }
}
