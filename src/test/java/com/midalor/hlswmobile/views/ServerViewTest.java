/*
 * Covers ServerView, the tabbed screen of one server: which tabs it builds and what they open,
 * which tab it returns to, and three ways it refreshes the server. openServer() starts the screen
 * for an address. changes() counts every ACTION_SERVER_CHANGED broadcast recorded so far, and the
 * tests treat each as one finished refresh. awaitRefresh therefore waits for that count to reach
 * exactly one more than a known value, then checks that the progress dialog is gone.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TabHost;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ServerViewTest extends AppTest {

    static ActivityController<ServerView> openServer(String address) {
        return Robolectric.buildActivity(ServerView.class,
                new Intent(AppState.appContext, ServerView.class).putExtra("serverHandle", address)).setup();
    }

    /**
     * Counts over all broadcasts the application has recorded, not only new ones, so callers pass
     * in the count they saw before.
     */
    static long changes() {
        return shadowOf((Application) AppState.appContext).getBroadcastIntents().stream()
                .filter(intent -> "ACTION_SERVER_CHANGED".equals(intent.getAction())).count();
    }

    private void awaitRefresh(ServerView view, long before) throws InterruptedException {
        until(() -> changes() == before + 1);
        assertTrue(!view.progressDialog.isShowing());
    }

    @Test
    public void hasFiveTabsAndReopensOnTheLastOne() {
        useServers(DEATHMATCH, "HL");
        ActivityController<ServerView> controller = openServer(DEATHMATCH);
        TabHost tabs = controller.get().getTabHost();
        // Index i of each array belongs to the same tab, in tab order; every tab intent must also
        // carry the serverHandle extra.
        String[] tags = {"details", "players", "rules", "rcon", "settings"};
        String[] labels = {"Details", "Players", "Rules", "RCON", "Settings"};
        Class[] screens = {DetailsView.class, PlayerView.class, RulesView.class, RconView.class, ServerSettingsView.class};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(labels[i], tabLabel(tabs, tags[i]));
            assertEquals(screens[i].getName(), tabIntent(tabs, tags[i]).getComponent().getClassName());
            assertEquals(DEATHMATCH, tabIntent(tabs, tags[i]).getStringExtra("serverHandle"));
        }

        // Index 2 is the rules tab, and a new screen for the same server must reopen on it after
        // this one is destroyed.
        tabs.setCurrentTab(2);
        controller.pause().stop().destroy();
        assertEquals(2, openServer(DEATHMATCH).get().getTabHost().getCurrentTab());

        // settings opened from a child tab
        ActivityController<ServerView> again = openServer(DEATHMATCH);
        // This screen starts on the rules tab restored above, so landing on settings shows that
        // the intent moved it.
        again.newIntent(new Intent("ACTION_SETTINGS_OPEN"));
        assertEquals("settings", again.get().getTabHost().getCurrentTabTag());
    }

    @Test
    public void liteEditionShowsThePayInfoAsRconTab() {
        // With fullEdition set to true, the rcon tab opens PayInfoView in place of RconView.
        AppState.fullEdition = true;
        useServers(DEATHMATCH, "HL");
        assertEquals(PayInfoView.class.getName(),
                tabIntent(openServer(DEATHMATCH).get().getTabHost(), "rcon").getComponent().getClassName());
    }

    @Test
    public void refreshesFromTheTitleIconBroadcastAndChildResult() throws Exception {
        useServers(DEATHMATCH, "HL");
        ActivityController<ServerView> controller = openServer(DEATHMATCH);
        ServerView view = controller.get();

        // The progress dialog shows as soon as the icon is clicked, and one change is then
        // awaited.
        view.findViewById(R.id.title_icon).performClick();
        assertTrue(view.progressDialog.isShowing());
        awaitRefresh(view, 0);
        assertEquals("crossfire", LoginHelper.ServerStore.findServer(DEATHMATCH).getMap());

        // The new map appears in the store only through the refresh that the broadcast below asks
        // for.
        standIn.server(DEATHMATCH).put("map", "bounce");
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10000);
        view.sendBroadcast(new Intent("ACTION_SERVER_REFRESH"));
        idle();
        awaitRefresh(view, 1);
        assertEquals("bounce", LoginHelper.ServerStore.findServer(DEATHMATCH).getMap());

        // a child that answers RESULT_OK, such as the map list, has the server refreshed 5 s later
        view.onActivityResult(0, Activity.RESULT_OK, null);
        // Four seconds after the RESULT_OK no refresh has run and the count is still 2; one more
        // second brings the third change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, changes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitRefresh(view, 2);

        // one still pending when the screen is left does not run
        view.onActivityResult(0, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // Each refresh shows progressDialog, so after clearing the latest dialog, seeing no dialog
        // after 5 s shows that the pending refresh never started.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
