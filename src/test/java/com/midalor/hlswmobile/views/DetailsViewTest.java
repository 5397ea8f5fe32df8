/*
 * Drives the server details screen under Robolectric. It registers a server, opens DetailsView
 * with that server's handle in the intent, waits for the status text to fill, and then checks
 * every field, its colour and link spans, and both images. It then changes the server data held by
 * standIn and broadcasts ACTION_SERVER_UPDATED so the screen redraws. Last, it clicks the map
 * picture to check the map dialog. The text and span helpers read from the details field, so they
 * work only after the activity is built.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailsViewTest extends AppTest {

    /**
     * Set in the test before any helper runs; text and span both read their views from it.
     */
    private DetailsView details;

    /**
     * Returns only the characters of the view, dropping any spans it carries.
     */
    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first span of the given type over the whole text. It throws
     * ArrayIndexOutOfBoundsException when the view has no such span, and the cast to Spanned fails
     * when the view holds a plain String.
     */
    private <T> T span(int id, Class<T> type) {
        Spanned text = (Spanned) ((TextView) details.findViewById(id)).getText();
        return text.getSpans(0, text.length(), type)[0];
    }

    @Test
    public void showsEveryFieldOfTheServer() throws Exception {
        useServers(DEATHMATCH, "HL");
        refreshed(DEATHMATCH);
        // The handle travels as the serverHandle extra, and setup() runs create, start and resume
        // before the wait below.
        details = Robolectric.buildActivity(DetailsView.class,
                new Intent(AppState.appContext, DetailsView.class).putExtra("serverHandle", DEATHMATCH)).setup().get();
        // Every field is read only after the status is non-empty, so later asserts do not see an
        // unfilled screen.
        until(() -> text(R.id.details_status).length() > 0);

        assertEquals("Alive", text(R.id.details_status));
        assertEquals(Color.GREEN, span(R.id.details_status, ForegroundColorSpan.class).getForegroundColor());
        assertEquals("Stand-in Deathmatch", text(R.id.details_hostname));
        assertEquals("http://www.serverlist.example/gameserver/127.0.0.1:27015/HL", span(R.id.details_hostname, URLSpan.class).getURL());
        assertEquals(DEATHMATCH, text(R.id.details_address));
        assertEquals("crossfire", text(R.id.details_map));
        assertEquals("2 / 16", text(R.id.details_player));
        assertEquals(Color.GREEN, span(R.id.details_player, ForegroundColorSpan.class).getForegroundColor());
        assertEquals("Half-Life - Half-Life Deathmatch", text(R.id.details_game));
        assertEquals("Stand-in Hosting", text(R.id.details_location));
        assertEquals("unknown", text(R.id.details_owner));
        assertEquals("30 min (20:00 left), 50 frags (38 left)", text(R.id.details_limits));
        assertEquals("AdminPlugin, StatsPlugin", text(R.id.details_addons));
        // Offsets 13 to 24 cover StatsPlugin in "AdminPlugin, StatsPlugin": AdminPlugin takes 0 to
        // 10, the comma and space take 11 and 12, and StatsPlugin starts at 13 and runs 11
        // characters. This checks the link attached to the second addon.
        assertEquals("http://plugins.example/stats",
                ((Spanned) ((TextView) details.findViewById(R.id.details_addons)).getText()).getSpans(13, 24, URLSpan.class)[0].getURL());
        assertEquals("CheatGuard", text(R.id.details_anticheat));
        assertEquals("none", text(R.id.details_ranking));
        assertEquals("yes", text(R.id.details_friendlyfire));
        // The ping depends on the host running the test, so either a number of ms (optionally led
        // by ~) or the unsupported text passes. The actual text is the failure message.
        assertTrue(text(R.id.details_ping), text(R.id.details_ping).matches("~?\\d+ ms|not supported"));
        assertEquals(120, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.details_map_image)).getDrawable()).getBitmap().getWidth());
        assertNotNull(((ImageView) details.findViewById(R.id.details_game_image)).getDrawable());

        // a change of the server redraws it
        standIn.server(DEATHMATCH).put("map", "bounce").put("friendlyfire", 0);
        // The data is refreshed before the broadcast so the redraw sees map bounce and
        // friendlyfire 0, which is shown as no.
        refreshed(DEATHMATCH);
        details.sendBroadcast(new Intent("ACTION_SERVER_UPDATED").putExtra("serverHandle", DEATHMATCH));
        until(() -> text(R.id.details_map).equals("bounce"));
        assertEquals("no", text(R.id.details_friendlyfire));

        // the map picture opens the map dialog
        details.findViewById(R.id.details_map_image).performClick();
        // The dialog's title is the current map and its view is an ImageView. Its picture is set
        // later, hence the wait on getDrawable.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("bounce", shadowOf(dialog).getTitle().toString());
        ImageView picture = (ImageView) shadowOf(dialog).getView();
        until(() -> picture.getDrawable() != null);
        assertEquals(90, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }
}
