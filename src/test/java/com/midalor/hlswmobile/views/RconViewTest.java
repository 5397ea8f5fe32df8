/*
 * Checks the RCON console tab and the map list it opens. open registers two servers, refreshes
 * one, optionally stores its password, opens its server screen and builds the console from that
 * screen's rcon tab, so rcon and server always belong to one server. send types a command, presses
 * send and lets queued work run. Results are read from console spans, toasts, started intents and
 * the rules and map data held by standIn. The map tests follow MapListView from its progress
 * dialog through the list to a map change and the result handed back to ServerView.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.RconCredentials;
import com.midalor.hlswmobile.servers.model.ChatDirection;
import com.midalor.hlswmobile.servers.model.ChatMessage;
import com.midalor.hlswmobile.servers.model.MapInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RconViewTest extends AppTest {

    private RconView rcon;
    private ServerView server;

    /**
     * A null password leaves the RCON settings incomplete. A second call in one test replaces both
     * fields, so later helpers act on the newer server.
     */
    private void open(String address, String password) throws Exception {
        useServers(DEATHMATCH, "HL", FULL_HOUSE, "HL2");
        refreshed(address);
        if (password != null) {
            PlayerViewTest.setPassword(address, password);
        }
        server = ServerViewTest.openServer(address).get();
        rcon = Robolectric.buildActivity(RconView.class, tabIntent(server.getTabHost(), "rcon")).setup().get();
        // the tab host is the console's parent, as on the device
        shadowOf(rcon).setParent(server);
    }

    private void send(String command) {
        ((EditText) rcon.findViewById(R.id.rcon_sendtext)).setText(command);
        rcon.findViewById(R.id.rcon_send).performClick();
        // idle lets the reply reach the console before the caller reads it.
        idle();
    }

    private Spanned console() {
        return (Spanned) ((TextView) rcon.findViewById(R.id.rcon_consoletext)).getText();
    }

    /**
     * The map list is started from the server screen, not the console, so the intent is taken from
     * server. create() alone runs only onCreate on the new list.
     */
    private MapListView openMaps() {
        rcon.findViewById(R.id.rcon_maps).performClick();
        Intent maps = shadowOf(server).getNextStartedActivity();
        assertEquals(MapListView.class.getName(), maps.getComponent().getClassName());
        return Robolectric.buildActivity(MapListView.class, maps).create().get();
    }

    @Test
    public void consoleShowsCommandsAndRepliesByDirection() throws Exception {
        open(DEATHMATCH, "secret");
        // An empty command writes nothing to the console.
        send("");
        assertEquals("", console().toString());

        send("sv_gravity 700");
        // The echoed command and the reply each end with a newline.
        assertEquals("sv_gravity 700\nsv_gravity is 700\n", console().toString());
        // "sv_gravity 700\n" is 15 characters, so offsets 0 to 3 fall in the sent line and 16 to
        // 20 in the reply. Each line carries the colour of its direction.
        assertEquals(ChatDirection.SEND.getColor(), console().getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(ChatDirection.RECEIVE.getColor(), console().getSpans(16, 20, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("", ((EditText) rcon.findViewById(R.id.rcon_sendtext)).getText().toString());
        // The rule held by standIn changed too, so the command reached the server and not only the
        // console.
        assertEquals("700", standIn.server(DEATHMATCH).getJSONObject("rules").getString("sv_gravity"));

        send("fly");
        // The server's answer to an unknown command is shown as an ordinary reply line.
        assertTrue(console().toString().endsWith("Unknown command: fly\n"));
    }

    @Test
    public void incompleteOrRefusedSettingsSendNothing() throws Exception {
        // Without a password nothing is sent; a toast and an ACTION_SETTINGS_OPEN intent follow.
        open(DEATHMATCH, null);
        send("sv_gravity 700");
        assertEquals("The RCON settings of this server are not complete", ShadowToast.getTextOfLatestToast());
        assertEquals("ACTION_SETTINGS_OPEN", shadowOf(rcon).getNextStartedActivity().getAction());

        PlayerViewTest.setPassword(DEATHMATCH, "wrong");
        send("sv_gravity 700");
        // A refused password still echoes the command, then shows the failure line, and the rule
        // keeps 800.
        assertEquals("sv_gravity 700\nRCON request failed\n", console().toString());
        assertEquals("800", standIn.server(DEATHMATCH).getJSONObject("rules").getString("sv_gravity"));
    }

    @Test
    public void mapListChangesTheMap() throws Exception {
        open(DEATHMATCH, "secret");
        MapListView maps = openMaps();
        // The progress dialog shows while the list loads and is hidden once all four maps are in.
        assertTrue(maps.progressDialog.isShowing());
        until(() -> maps.getListAdapter().getCount() == 4);
        assertTrue(!maps.progressDialog.isShowing());
        // The list is expected in this order, which is alphabetical.
        String[] names = {"bounce", "crossfire", "datacore", "stalkyard"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((MapInfo) maps.getListAdapter().getItem(i)).getName());
        }
        TextView row = (TextView) maps.getListAdapter().getView(2, null, maps.getListView()).findViewById(R.id.listitem_mapname);
        assertEquals("datacore", row.getText().toString());
        // Building the datacore row makes the app request that map's picture from standIn.
        until(() -> standIn.mapRequests.containsKey("/pictures/map/120/90/HL/valve/datacore.png"));

        // Position and id are both 2, matching the row built above.
        maps.getListView().performItemClick(row, 2, 2);
        assertEquals("The map was changed to datacore", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        assertTrue(maps.isFinishing());

        // The list's result is passed to ServerView directly. Idling five seconds of looper time
        // lets delayed work run before the stored map is checked.
        server.onActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> "datacore".equals(LoginHelper.ServerStore.findServer(DEATHMATCH).getMap()));
    }

    @Test
    public void mapListCanBeCancelledAndNeedsTheServersSupport() throws Exception {
        open(DEATHMATCH, "secret");
        MapListView maps = openMaps();
        // The negative button of the progress dialog cancels the load and finishes the list with
        // RESULT_CANCELED.
        maps.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(maps).getResultCode());
        assertTrue(maps.isFinishing());

        // A second open switches both fields to FULL_HOUSE. After its credentials get a username
        // and a port, the maps button refuses with a toast and starts nothing.
        open(FULL_HOUSE, "hunter2");
        RconCredentials credentials = LoginHelper.ServerStore.findServer(FULL_HOUSE).newCredentials();
        credentials.rconUsername = "admin";
        credentials.rconPort = 27999;
        credentials.commit();
        rcon.findViewById(R.id.rcon_maps).performClick();
        assertEquals("This feature is not available for this server", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(server).getNextStartedActivity());
    }

    @Test
    public void mapListTakesOnlyTheNewestList() throws Exception {
        open(DEATHMATCH, "secret");
        // A /listmaps command is sent before the list opens, and then one map is removed. The list
        // must end with the 3 maps of the later answer, not the 4 of the earlier one.
        LoginHelper.ServerStore.findServer(DEATHMATCH).getRcon().sendCommand("/listmaps");
        standIn.server(DEATHMATCH).getJSONArray("maps").remove(0);
        MapListView maps = openMaps();
        until(() -> maps.getListAdapter().getCount() > 0);
        // idle lets any late reply arrive, and it must not replace the newer list.
        idle();
        assertEquals(3, maps.getListAdapter().getCount());
    }

    @Test
    public void messageDirections() {
        // Direction names match regardless of case; any other name gives UNKNOWN.
        assertEquals(ChatDirection.SEND, new ChatMessage("SEND", "", null).getDirection());
        assertEquals(ChatDirection.RECEIVE, new ChatMessage("Receive", "", null).getDirection());
        assertEquals(ChatDirection.UNKNOWN, new ChatMessage("error", "", null).getDirection());
    }

    @Test
    public void liteEditionLocksRcon() throws Exception {
        // With fullEdition true the rcon tab leads to PayInfoView, and the console built earlier
        // answers each button with a Not available dialog.
        AppState.fullEdition = true;
        open(DEATHMATCH, "secret");
        ActivityController<PayInfoView> pay = Robolectric.buildActivity(PayInfoView.class, tabIntent(server.getTabHost(), "rcon")).setup();
        assertEquals("RCON needs the paid edition of this app.",
                ((TextView) ((android.view.ViewGroup) pay.get().findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        for (int button : new int[] {R.id.rcon_send, R.id.rcon_maps}) {
            ((EditText) rcon.findViewById(R.id.rcon_sendtext)).setText("sv_gravity 700");
            rcon.findViewById(button).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Not available", shadowOf(dialog).getTitle().toString());
            // Reset so the next round of the loop reads its own dialog.
            ShadowAlertDialog.reset();
        }
        assertNull(shadowOf(server).getNextStartedActivity());
        // Nothing was sent: no map list was started and the rule still holds 800.
        assertEquals("800", standIn.server(DEATHMATCH).getJSONObject("rules").getString("sv_gravity"));
    }
}
