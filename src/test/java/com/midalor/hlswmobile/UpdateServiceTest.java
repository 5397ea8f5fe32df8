/*
 * Checks that UpdateService keeps refreshing the stored servers from StandIn while the appVisible
 * preference is true, and stops itself once it is false. Each finished refresh is counted by the
 * ACTION_SERVERLIST_CHANGED broadcast it sends.
 */
package com.midalor.hlswmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateServiceTest extends AppTest {

    private static long broadcasts() {
        return shadowOf((android.app.Application) AppState.appContext).getBroadcastIntents().stream()
                .filter(intent -> "ACTION_SERVERLIST_CHANGED".equals(intent.getAction())).count();
    }

    @Test
    public void refreshesWhileTheAppIsVisibleThenStops() throws Exception {
        useServers(DEATHMATCH, "HL");
        PreferenceManager.getDefaultSharedPreferences(AppState.appContext).edit().putBoolean("appVisible", true).commit();
        UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();

        until(() -> broadcasts() == 1);
        assertEquals("crossfire", LoginHelper.ServerStore.findServer(DEATHMATCH).getMap());

        // a minute later it updates again, and stops once the app is no longer visible
        standIn.server(DEATHMATCH).put("map", "bounce");
        PreferenceManager.getDefaultSharedPreferences(AppState.appContext).edit().putBoolean("appVisible", false).commit();
        // Running the looper a minute ahead lets the next scheduled refresh run; that refresh
        // finds appVisible false and the service ends up stopped by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        until(() -> broadcasts() == 2);
        assertEquals("bounce", LoginHelper.ServerStore.findServer(DEATHMATCH).getMap());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Five more minutes with no third broadcast shows that no refresh stayed scheduled after
        // the service stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Thread.sleep(200);
        idle();
        assertEquals(2, broadcasts());
    }
}
