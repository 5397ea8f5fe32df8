/*
 * Tests adding a server. The ServerlistAddView form builds an ACTION_SERVERLIST_OPEN intent for
 * MainView, and MainView checks the address, contacts the server and reports the result through a
 * toast. submit drives the form, while add sends that intent to MainView directly so each refusal
 * message can be checked on its own.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.servers.model.GameType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddServerTest extends AppTest {

    private ServerlistAddView form;
    private ActivityController<MainView> main;

    /**
     * Sets the address, selects the game and calls the spinner's listener directly so the form's
     * chosen game follows the selection before the click. Returns the activity the button started.
     */
    private Intent submit(String address, int game) {
        ((EditText) form.findViewById(R.id.serverlist_add_addr)).setText(address);
        Spinner games = (Spinner) form.findViewById(R.id.serverlist_add_game);
        games.setSelection(game);
        games.getOnItemSelectedListener().onItemSelected(games, null, game, game);
        form.findViewById(R.id.serverlist_add_button).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private String add(String address) throws InterruptedException {
        // The toasts are cleared first so that until waits for the toast from this attempt, not an
        // earlier one.
        ShadowToast.reset();
        // newIntent hands the intent to the MainView that is already running.
        main.newIntent(new Intent("ACTION_SERVERLIST_OPEN").putExtra("ipaddr", address).putExtra("gametype", "HL"));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void open() {
        useServers(DEATHMATCH, "HL");
        form = Robolectric.buildActivity(ServerlistAddView.class).setup().get();
        main = Robolectric.buildActivity(MainView.class).setup();
    }

    @Test
    public void addsAnAnsweringServerThroughTheMainView() throws Exception {
        open();
        Spinner games = (Spinner) form.findViewById(R.id.serverlist_add_game);
        String[] names = {"Half-Life", "Half-Life 2", "Quake III Arena"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((GameType) games.getItemAtPosition(i)).getName());
        }

        // Position 2 is Quake III Arena, so the intent carries game type Q3.
        Intent intent = submit("localhost:27017", 2);
        assertEquals("ACTION_SERVERLIST_OPEN", intent.getAction());
        assertEquals(MainView.class.getName(), intent.getComponent().getClassName());
        assertEquals("Q3", intent.getStringExtra("gametype"));

        main.newIntent(intent);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The server was added", ShadowToast.getTextOfLatestToast());
        // After a successful add, MainView is on tab 0 and the stored server has the name StandIn
        // reports.
        assertEquals(0, main.get().getTabHost().getCurrentTab());
        assertEquals("Empty Arena", LoginHelper.ServerStore.findServer(EMPTY_ARENA).getName());

        // the list is saved, and the form is cleared by the broadcast
        LoginHelper.ServerStore.load();
        assertNotNull(LoginHelper.ServerStore.findServer(EMPTY_ARENA));
        assertEquals("", ((EditText) form.findViewById(R.id.serverlist_add_addr)).getText().toString());
    }

    @Test
    public void refusesWhatItCannotAdd() throws Exception {
        open();
        // The form itself refuses an empty address and starts no activity.
        submit("", 0);
        assertEquals("Please enter the server address", ShadowToast.getTextOfLatestToast());

        // Each of these refusals comes from MainView: a missing port, a port that is not a number,
        // a host that cannot be resolved, a server already in the list (localhost resolves to
        // DEATHMATCH's address), and a port nothing answers on.
        assertEquals("ERROR: Invalid address - IP:Port expected", add("127.0.0.1"));
        assertEquals("ERROR: Port must be a number", add("127.0.0.1:abc"));
        assertEquals("The host name cannot be resolved", add("nosuch.invalid:27015"));
        assertEquals("ERROR: The server is already in the list", add("localhost:27015"));
        assertEquals("ERROR: The server does not answer", add("127.0.0.1:27999"));
        // With no active network the add is refused even for FULL_HOUSE, which does answer.
        setNetworkAvailable(false);
        assertEquals("ERROR: No internet connection available", add("127.0.0.1:27016"));

        // After these failures MainView ends on tab 1, and none of the attempts added a server.
        until(() -> main.get().getTabHost().getCurrentTab() == 1);
        assertEquals(1, LoginHelper.ServerStore.size());
    }
}
