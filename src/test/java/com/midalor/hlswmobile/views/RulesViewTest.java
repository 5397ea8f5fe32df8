/*
 * Checks the rules table of a server: sorting by a clicked column, the hint for a server without
 * rules, and editing a rule through RCON from a long press. open loads RulesView and waits until
 * the table holds a header plus one row per entry of rulesModel. rows flattens the data rows into
 * "number rule value" strings joined by commas, so whole orderings compare at once. sortBy clicks
 * a header cell and waits for the given order, and edit long-presses a row and types into the edit
 * dialog it expects.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RulesViewTest extends AppTest {

    private RulesView rules;

    private void open(String address) throws Exception {
        refreshed(address);
        rules = Robolectric.buildActivity(RulesView.class,
                new Intent(AppState.appContext, RulesView.class).putExtra("serverHandle", address)).setup().get();
        // The size + 1 counts the header row at index 0.
        until(() -> rules.rulesModel != null && table().getChildCount() == rules.rulesModel.size() + 1);
    }

    private TableLayout table() {
        return (TableLayout) rules.findViewById(R.id.rules_table);
    }

    private String rows() {
        StringBuilder text = new StringBuilder();
        // Starts at 1 to skip the header; only the first data row gets no separator.
        for (int r = 1; r < table().getChildCount(); r++) {
            TableRow row = (TableRow) table().getChildAt(r);
            text.append(r == 1 ? "" : ", ").append(((TextView) row.getChildAt(0)).getText())
                    .append(' ').append(((TextView) row.getChildAt(1)).getText())
                    .append(' ').append(((TextView) row.getChildAt(2)).getText());
        }
        return text.toString();
    }

    private void sortBy(int column, String expected) throws Exception {
        ((TableRow) table().getChildAt(0)).getChildAt(column).performClick();
        until(() -> rows().equals(expected));
    }

    private AlertDialog edit(int row, String value) {
        table().getChildAt(row).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Edit rule", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(value);
        return dialog;
    }

    @Test
    public void showsTheRulesSortedByTheClickedColumn() throws Exception {
        useServers(DEATHMATCH, "HL", EMPTY_ARENA, "Q3");
        open(DEATHMATCH);
        assertEquals("# Rule Value", ((TextView) ((TableRow) table().getChildAt(0)).getChildAt(0)).getText() + " "
                + ((TextView) ((TableRow) table().getChildAt(0)).getChildAt(1)).getText() + " "
                + ((TextView) ((TableRow) table().getChildAt(0)).getChildAt(2)).getText());
        // The first column is a number each rule carries, not its position; the default order is
        // by rule name.
        assertEquals("1 mp_fraglimit 50, 0 mp_timelimit 30, 2 sv_gravity 800", rows());
        assertEquals(View.INVISIBLE, rules.findViewById(R.id.rules_no_rules).getVisibility());

        // Clicking the column already sorted flips its direction, and switching columns keeps the
        // current direction. Column 1 turns descending here, column 2 then starts descending and
        // flips, and column 0 starts ascending and flips.
        sortBy(1, "2 sv_gravity 800, 0 mp_timelimit 30, 1 mp_fraglimit 50");
        sortBy(2, "2 sv_gravity 800, 1 mp_fraglimit 50, 0 mp_timelimit 30");
        sortBy(2, "0 mp_timelimit 30, 1 mp_fraglimit 50, 2 sv_gravity 800");
        sortBy(0, "0 mp_timelimit 30, 1 mp_fraglimit 50, 2 sv_gravity 800");
        sortBy(0, "2 sv_gravity 800, 1 mp_fraglimit 50, 0 mp_timelimit 30");

        // The second open replaces rules with the screen of the server that has none.
        open(EMPTY_ARENA);
        assertEquals(View.VISIBLE, rules.findViewById(R.id.rules_no_rules).getVisibility());
    }

    @Test
    public void editsARuleThroughRcon() throws Exception {
        useServers(DEATHMATCH, "HL");
        PlayerViewTest.setPassword(DEATHMATCH, "secret");
        open(DEATHMATCH);
        ServerViewTest.openServer(DEATHMATCH);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10000);

        // Row 3 is sv_gravity in name order, and the dialog's message is the rule name.
        AlertDialog dialog = edit(3, "600");
        assertEquals("sv_gravity", shadowOf(dialog).getMessage().toString());
        // Cancel sends nothing, so the server's rule stays 800.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("800", standIn.server(DEATHMATCH).getJSONObject("rules").getString("sv_gravity"));

        edit(3, "600").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("sv_gravity was changed to 600", ShadowToast.getTextOfLatestToast());
        // After the change the table reloads and shows the new value in the last row.
        until(() -> rows().endsWith("2 sv_gravity 600"));
    }

    @Test
    public void withoutRconPasswordOpensTheSettings() throws Exception {
        useServers(DEATHMATCH, "HL");
        // as after a restart: the stored list keeps the unset password as ""
        LoginHelper.ServerStore.load();
        open(DEATHMATCH);
        table().getChildAt(1).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("The RCON settings of this server are not complete", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(rules).getNextStartedActivity();
        // The rules screen opens ServerSettingsView and passes the handle along.
        assertEquals(ServerSettingsView.class.getName(), settings.getComponent().getClassName());
        assertEquals(DEATHMATCH, settings.getStringExtra("serverHandle"));
    }

    @Test
    public void liteEditionRowsHaveNoActions() throws Exception {
        AppState.fullEdition = true;
        useServers(DEATHMATCH, "HL");
        open(DEATHMATCH);
        // With fullEdition true the rule rows are not long-clickable, so no edit dialog can open.
        assertFalse(table().getChildAt(1).isLongClickable());
    }
}
