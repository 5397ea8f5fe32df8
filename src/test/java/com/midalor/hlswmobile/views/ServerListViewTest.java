/*
 * Drives ServerListView under Robolectric against server data held by the inherited standIn field,
 * and checks row contents, colours, map pictures, taps, redraws and removal. Each test first names
 * its servers with useServers in address and game pairs, then calls open(), which builds the
 * screen and waits out its first load. Only after that load does open() register a
 * DataSetObserver, so redraws counts only changes the test causes afterwards. row() needs the list
 * field that open() sets, and text() and colourAt() read fields of the rows it returns.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class ServerListViewTest extends AppTest {

    private ServerListView list;
    /**
     * Counts onChanged calls of the observer added in open(); tests compare it with the number of
     * broadcasts or refreshes they cause, and may zero it first.
     */
    private final AtomicInteger redraws = new AtomicInteger();

    private ServerListView open() throws InterruptedException {
        list = Robolectric.buildActivity(ServerListView.class).setup().get();
        assertEquals(list.progressDialog, ShadowDialog.getLatestDialog());
        until(() -> !list.progressDialog.isShowing());
        // Registered only after the first load has ended, so the initial fill of the list is never
        // counted in redraws.
        list.getListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws.incrementAndGet();
            }
        });
        return list;
    }

    private View row(int position) {
        ListView view = list.getListView();
        // Passing null as the view to recycle makes the adapter build a new row on every call, so
        // each row shows the data as it is at the time of the call.
        return list.getListAdapter().getView(position, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the colour of the first ForegroundColorSpan over the first place where part occurs
     * in the field. The field must hold Spanned text with such a span there, or the cast or the
     * [0] lookup fails. For "2 / 16" in "crossfire | 2 / 16", start is 12 and spans from 12 to 18
     * are searched.
     */
    private static int colourAt(View row, int id, String part) {
        Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
        int start = text.toString().indexOf(part);
        return text.getSpans(start, start + part.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void showsEveryStoredServerRefreshedFromTheQueryService() throws Exception {
        // Rows follow this order, so rows 0, 1 and 2 are the two named servers and then the third
        // address, which is expected to time out.
        useServers(DEATHMATCH, "HL", FULL_HOUSE, "HL2", "127.0.0.1:27999", "HL");
        open();

        View alive = row(0);
        assertEquals("Stand-in Deathmatch", text(alive, R.id.app_title));
        // Map, then players over maximum, then an optional ping part such as " | ~35 ms"; the
        // actual text is the assertion message, so a mismatch shows it.
        assertTrue(text(alive, R.id.app_desc), text(alive, R.id.app_desc).matches("crossfire \\| 2 / 16( \\| ~?\\d+ ms)?"));
        assertEquals(Color.GREEN, colourAt(alive, R.id.app_desc, "2 / 16"));
        // 120 is the width given in the picture path checked on the next line, so the row shows
        // the picture fetched at that size.
        assertEquals(120, ((BitmapDrawable) ((ImageView) alive.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth());
        // Exactly one request for that path has been made by the time the row is built.
        assertEquals(1, (int) standIn.mapRequests.get("/pictures/map/120/90/HL/valve/crossfire.png"));
        assertNotNull(((ImageView) alive.findViewById(R.id.gameicon)).getDrawable());
        // A server that was just refreshed shows the first colour of AppState.colorGradient as its
        // status.
        assertEquals(Color.parseColor(AppState.colorGradient[0]),
                ((ColorDrawable) alive.findViewById(R.id.status).getBackground()).getColor());

        View full = row(1);
        // A server whose player count equals its maximum is coloured red, where the server with
        // room above is green.
        assertEquals(Color.RED, colourAt(full, R.id.app_desc, "2 / 2"));

        View timedOut = row(2);
        assertEquals("127.0.0.1:27999", text(timedOut, R.id.app_title));
        assertEquals("Timed Out", text(timedOut, R.id.app_desc));
        assertEquals(Color.RED, colourAt(timedOut, R.id.app_desc, "Timed Out"));
        // a recycled row shows no map picture of the server it held before
        list.getListAdapter().getView(2, alive, list.getListView());
        // The first row is the one reused because it holds a map picture and the timed-out server
        // has none, so a leftover picture would show up here.
        assertNull(((ImageView) alive.findViewById(R.id.icon)).getDrawable());

        // a tap opens the server screen of that server
        ListView view = list.getListView();
        // Position and id 1 are the second server, so the started intent must carry FULL_HOUSE as
        // its serverHandle.
        view.performItemClick(full, 1, 1);
        Intent server = shadowOf(list).getNextStartedActivity();
        assertEquals(ServerView.class.getName(), server.getComponent().getClassName());
        assertEquals(FULL_HOUSE, server.getStringExtra("serverHandle"));

        // list changes redraw it
        list.sendBroadcast(new Intent("ACTION_SERVERLIST_CHANGED"));
        list.sendBroadcast(new Intent("ACTION_SERVERLIST_ADDED"));
        // Two list broadcasts must give exactly two redraws, one each; idle() is called before the
        // count is read.
        idle();
        assertEquals(2, redraws.get());

        // With no network the first row no longer shows server details and shows the waiting text
        // instead.
        setNetworkAvailable(false);
        assertEquals("Waiting for data…", text(row(0), R.id.app_desc));
    }

    @Test
    public void staleServersChangeColourEveryTenSeconds() throws Exception {
        useServers(DEATHMATCH, "HL");
        open();
        long updated = android.os.SystemClock.uptimeMillis();
        // Pairs seconds since the refresh with the expected index into AppState.colorGradient: the
        // index is age / 10 capped at 9, so 9 s gives 0, 10 s gives 1, 45 s gives 4, and both 95 s
        // and 600 s give 9.
        int[] ages = {9, 10, 45, 95, 600};
        int[] colours = {0, 1, 4, 9, 9};
        for (int i = 0; i < ages.length; i++) {
            // Every step is measured from the same start time, not from the step before.
            android.os.SystemClock.setCurrentTimeMillis(updated + ages[i] * 1000L);
            assertEquals(AppState.colorGradient[colours[i]], LoginHelper.ServerStore.findServer(DEATHMATCH).getStatusColor());
        }
    }

    @Test
    public void refreshIconOfTheMainScreenUpdatesEveryServer() throws Exception {
        useServers(DEATHMATCH, "HL", FULL_HOUSE, "HL2");
        open();
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        // After the first load the data changes behind both servers: one gets a new map and the
        // other loses a player.
        standIn.server(DEATHMATCH).put("map", "bounce");
        standIn.server(FULL_HOUSE).getJSONArray("players").remove(0);
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.uptimeMillis() + 10000);
        // Zeroed so that only redraws caused by the refresh below are counted.
        redraws.set(0);

        // The MainView title icon refreshes every server, and the list must redraw once for all of
        // them, not once per server.
        main.findViewById(R.id.title_icon).performClick();
        assertTrue(main.progressDialog.isShowing());
        until(() -> !main.progressDialog.isShowing());

        assertEquals(1, redraws.get());
        assertTrue(text(row(0), R.id.app_desc).startsWith("bounce | 2 / 16"));
        // The player removed above takes this server from 2 / 2 to 1 / 2.
        assertTrue(text(row(1), R.id.app_desc).startsWith("de_dust | 1 / 2"));
    }

    @Test
    public void longPressRemovesAServerForGood() throws Exception {
        useServers(DEATHMATCH, "HL", FULL_HOUSE, "HL2");
        open();
        // Builds the row context menu with no menu info; only its first item, Remove, is checked
        // here.
        ContextMenuBuilder menu = new ContextMenuBuilder(list);
        list.onCreateContextMenu(menu, list.getListView(), null);
        assertEquals("Remove", menu.getItem(0).getTitle().toString());

        View first = row(0);
        // The item carries position 0 as its menu info, as a long press on the first row would.
        RoboMenuItem remove = new RoboMenuItem(menu.getItem(0).getItemId()) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(first, 0, 0);
            }
        };
        assertTrue(list.onContextItemSelected(remove));

        // The row goes at once, and reloading ServerStore shows the removal was saved: the first
        // server is gone and the other remains.
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Full House", text(row(0), R.id.app_title));
        LoginHelper.ServerStore.load();
        assertNull(LoginHelper.ServerStore.findServer(DEATHMATCH));
        assertFalse(LoginHelper.ServerStore.findServer(FULL_HOUSE) == null);
    }
}
