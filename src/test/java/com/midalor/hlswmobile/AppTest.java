/*
 * Base class for the Robolectric tests. Before each test it starts the StandIn services and sets
 * the clock to one hour, and after each test it turns AppState.fullEdition back off. The helpers
 * prepare the shared state the app code reads: the stored server list, the active network and the
 * main looper. Use until whenever background threads post to the UI, because it idles the main
 * looper over and over instead of once.
 */
package com.midalor.hlswmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.midalor.hlswmobile.server.Server;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandIn;

/**
 * Runs each test as a device that has been on a while, with the stand-in services up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * These are the servers StandIn answers for; tests pass them to useServers and compare them
     * with stored addresses.
     */
    public static final String DEATHMATCH = "127.0.0.1:27015";
    public static final String FULL_HOUSE = "127.0.0.1:27016";
    public static final String EMPTY_ARENA = "127.0.0.1:27017";

    protected StandIn standIn;

    @Before
    public void startServices() throws Exception {
        standIn = StandIn.start();
        // 3600 * 1000 ms is one hour, so time-based code sees a device that has been running a
        // while.
        SystemClock.setCurrentTimeMillis(3600 * 1000);
    }

    @After
    public void resetEdition() {
        AppState.fullEdition = false;
    }

    /** Replaces the stored servers by these stand-in servers (address, game id pairs). */
    protected static void useServers(String... addressAndGame) {
        // This works on the list the store itself holds, and save writes it, so a later load
        // returns these same servers.
        List servers = LoginHelper.ServerStore.getServers();
        servers.clear();
        // Arguments come in pairs; for example (DEATHMATCH, "HL", FULL_HOUSE, "HL2") adds two
        // servers.
        for (int i = 0; i < addressAndGame.length; i += 2) {
            servers.add(new Server(addressAndGame[i], addressAndGame[i + 1]));
        }
        LoginHelper.ServerStore.save();
    }

    protected static void setNetworkAvailable(boolean available) {
        ConnectivityManager manager = (ConnectivityManager) AppState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null leaves no active network; AddServerTest uses this to get the "No internet
        // connection" refusal.
        shadowOf(manager).setActiveNetworkInfo(available ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The label of a tab's indicator button. */
    protected static String tabLabel(TabHost host, String tag) {
        ViewGroup button = (ViewGroup) shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
        return ((TextView) button.getChildAt(0)).getText().toString();
    }

    /** The activity a tab would start. */
    protected static Intent tabIntent(TabHost host, String tag) {
        return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the UI thread run what background threads posted until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds, sleeping 20 ms between rounds of idling.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Refreshes a stored server from the stand-in, as the list's refresh does. */
    protected static Server refreshed(String address) {
        Server server = LoginHelper.ServerStore.findServer(address);
        // Moves the clock one minute past the current uptime before calling update.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 60 * 1000);
        server.update();
        return server;
    }
}
