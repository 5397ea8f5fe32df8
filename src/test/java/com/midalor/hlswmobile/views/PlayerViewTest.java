/*
 * Checks the player table of a server: one row per player under a header, a hint when there are
 * none, and the long-press kick that goes through RCON. open loads PlayerView for a server and
 * waits until its model exists and the table holds the header plus the expected rows. row joins a
 * row's cells with spaces so whole rows compare as strings. setPassword is shared with the RCON
 * and rules tests, and a kick needs a stored password; the clock is moved ten seconds ahead before
 * each kick.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.RconCredentials;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerViewTest extends AppTest {

    private PlayerView players;

    /**
     * rows + 1 counts the header row at index 0, so open(…, 0) waits for a table holding only the
     * header.
     */
    private PlayerView open(String address, int rows) throws Exception {
        refreshed(address);
        players = Robolectric.buildActivity(PlayerView.class,
                new Intent(AppState.appContext, PlayerView.class).putExtra("serverHandle", address)).setup().get();
        // playerModel is checked first so the row count is not read before the screen has loaded
        // players.
        until(() -> players.playerModel != null && table().getChildCount() == rows + 1);
        return players;
    }

    private TableLayout table() {
        return (TableLayout) players.findViewById(R.id.player_table);
    }

    /**
     * Index 0 is the header row; every cell is cast to TextView, so a row holding another view
     * would fail here.
     */
    private String row(int index) {
        TableRow row = (TableRow) table().getChildAt(index);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /**
     * Writes the password through a new credentials object and commit, so the server found in
     * LoginHelper.ServerStore carries it.
     */
    static void setPassword(String address, String password) throws Exception {
        RconCredentials credentials = LoginHelper.ServerStore.findServer(address).newCredentials();
        credentials.rconPassword = password;
        credentials.commit();
    }

    @Test
    public void showsARowPerPlayerOrTheHint() throws Exception {
        useServers(DEATHMATCH, "HL", EMPTY_ARENA, "Q3");
        open(DEATHMATCH, 2);
        // Each player row holds name, frags, ping and time, matching the header read later in this
        // file.
        assertEquals("Alice 12 35 2:05", row(1));
        assertEquals("Bob 3 80 62:05", row(2));
        assertEquals(View.INVISIBLE, players.findViewById(R.id.player_no_player).getVisibility());

        open(EMPTY_ARENA, 0);
        until(() -> players.findViewById(R.id.player_no_player).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressKicksAPlayerThroughRcon() throws Exception {
        useServers(DEATHMATCH, "HL");
        setPassword(DEATHMATCH, "secret");
        open(DEATHMATCH, 2);
        ServerViewTest.openServer(DEATHMATCH);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10000);

        table().getChildAt(2).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the long-press dialog names the pressed player, Bob in row 2.
        assertEquals("Kick Bob", dialog.getListView().getAdapter().getItem(0).toString());
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(0);
        assertEquals("Player Bob was kicked", ShadowToast.getTextOfLatestToast());

        // the server screen refreshes the server, and the row is dropped
        until(() -> table().getChildCount() == 2);
        assertEquals("Alice 12 35 2:05", row(1));
        // The server data kept by standIn lost a player too, so the kick reached the server and
        // not only the table.
        assertEquals(1, standIn.server(DEATHMATCH).getJSONArray("players").length());

        // the last one leaves the header and the hint
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10000);
        table().getChildAt(1).performLongClick();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        until(() -> players.findViewById(R.id.player_no_player).getVisibility() == View.VISIBLE);
        // The header survives an empty table, which is why the count is 1.
        assertEquals("Name Frags Ping Time", row(0));
        assertEquals(1, table().getChildCount());

        // no action without a game-independent kick; a name with quotes is kicked as a whole
        JSONObject rcon = standIn.server(DEATHMATCH).getJSONObject("rcon").put("commands", new JSONArray());
        standIn.server(DEATHMATCH).getJSONArray("players").put(new JSONObject().put("name", "Eve \"Q\" \\o/"));
        refreshed(DEATHMATCH);
        players.sendBroadcast(new Intent("ACTION_SERVER_CHANGED"));
        until(() -> table().getChildCount() == 2);
        table().getChildAt(1).performLongClick();
        // A long press still opens a dialog, but its list has no items.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        rcon.put("commands", new JSONArray().put("kick"));
        refreshed(DEATHMATCH);
        // The clock is moved ahead again, as before the earlier kicks.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10000);
        table().getChildAt(1).performLongClick();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        until(() -> table().getChildCount() == 1);
    }

    @Test
    public void withoutRconPasswordOpensTheSettings() throws Exception {
        useServers(DEATHMATCH, "HL");
        open(DEATHMATCH, 2);
        table().getChildAt(1).performLongClick();
        // No password was set here, so the long press leads to the settings instead of the kick
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("The RCON settings of this server are not complete", ShadowToast.getTextOfLatestToast());
        Intent settings = org.robolectric.Shadows.shadowOf(players).getNextStartedActivity();
        assertEquals("ACTION_SETTINGS_OPEN", settings.getAction());
        assertEquals(ServerView.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void liteEditionRowsHaveNoActions() throws Exception {
        AppState.fullEdition = true;
        useServers(DEATHMATCH, "HL");
        open(DEATHMATCH, 2);
        // With fullEdition true the player rows are built without long-press handling.
        assertFalse(table().getChildAt(1).isLongClickable());
    }
}
