/*
 * Tests the account features against StandIn's online list for one account. The tests cover
 * logging in from the settings screen, keeping the access key across a restart, syncing the stored
 * list with the online one, and sending additions and removals back. logIn drives the real login
 * dialog, while the sync tests call ServerApi and the store directly. ServerApi.accessKey is a
 * static field and the stored list is shared, so each test first sets up the state it needs.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.UpdateService;
import com.midalor.hlswmobile.errors.ValidationException;
import com.midalor.hlswmobile.server.SyncResult;
import com.midalor.hlswmobile.server.Server;
import com.midalor.hlswmobile.server.ServerApi;
import com.midalor.hlswmobile.server.SyncStatus;

import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    private PreferenceView settings;

    /**
     * Builds the settings screen and clicks its account preference, which opens the login dialog;
     * the title check makes sure the latest dialog is that one.
     */
    private AlertDialog openLogin() {
        settings = Robolectric.buildActivity(PreferenceView.class).setup().get();
        Preference account = settings.findPreference("account");
        account.getOnPreferenceClickListener().onPreferenceClick(account);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log in", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void logIn(String user, String password) {
        AlertDialog dialog = openLogin();
        ((EditText) dialog.findViewById(R.id.login_username)).setText(user);
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the positive button, such as the failure
        // toast, has run before the test checks it.
        idle();
    }

    /**
     * Joins the online addresses with single spaces, in online order, so the whole list can be
     * checked with one string comparison.
     */
    private String online() throws Exception {
        JSONArray servers = standIn.list("gamer").getJSONArray("servers");
        StringBuilder addresses = new StringBuilder();
        for (int i = 0; i < servers.length(); i++) {
            addresses.append(i == 0 ? "" : " ").append(servers.getJSONObject(i).getString("address"));
        }
        return addresses.toString();
    }

    @Test
    public void mapImagesCanBeSwitchedOff() {
        useServers(DEATHMATCH, "HL");
        refreshed(DEATHMATCH);
        settings = Robolectric.buildActivity(PreferenceView.class).setup().get();
        CheckBoxPreference external = (CheckBoxPreference) settings.findPreference("loadexternal");
        assertTrue(external.isChecked());
        external.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(AppState.appContext).getBoolean("loadexternal", true));
        // With loadexternal now false, the stored server's map image is the placeholder, and
        // StandIn received no image request at all.
        assertSame(AppState.placeHolderImage, LoginHelper.ServerStore.findServer(DEATHMATCH).getMapImage());
        assertTrue(standIn.mapRequests.isEmpty());
    }

    @Test
    public void loginKeepsTheKeyAndSyncsTheList() throws Exception {
        useServers(FULL_HOUSE, "HL2");
        // Moving lastsync a minute into the future makes the online list newer than the stored
        // one, so the sync after login takes it over.
        standIn.list("gamer").put("lastsync", System.currentTimeMillis() + 60000);
        logIn("gamer", "letmein");
        assertTrue(ServerApi.hasAccessKey());
        // A successful login starts UpdateService; the test keeps that intent to run the service
        // below.
        Intent update = shadowOf((Application) AppState.appContext).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());

        // the key is still there after a restart
        ServerApi.accessKey = null;
        ((AppState) AppState.appContext).onCreate();
        assertTrue(ServerApi.hasAccessKey());

        // Running the service with the started intent performs the sync. The first broadcast shows
        // it has finished, and by then the stored list is the online one: DEATHMATCH first with
        // its saved password, and EMPTY_ARENA added.
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        until(() -> shadowOf((Application) AppState.appContext).getBroadcastIntents().size() > 0);
        assertEquals(DEATHMATCH, LoginHelper.ServerStore.getServer(0).getAddress());
        assertEquals("secret", LoginHelper.ServerStore.findServer(DEATHMATCH).getPassword());
        assertNotNull(LoginHelper.ServerStore.findServer(EMPTY_ARENA));
    }

    @Test
    public void wrongPasswordKeepsNoKey() throws Exception {
        logIn("gamer", "guess");
        // A refused login shows a toast, keeps no key either in memory or in the apikey
        // preference, and ServerApi.login itself throws ValidationException.
        assertEquals("The login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ServerApi.hasAccessKey());
        assertNull(PreferenceManager.getDefaultSharedPreferences(AppState.appContext).getString("apikey", null));
        try {
            ServerApi.login("gamer", "guess");
            fail();
        } catch (ValidationException refused) {
        }
    }

    @Test
    public void syncFollowsTheOnlineListOnlyWhenItIsNewer() throws Exception {
        // With an access key StandIn does not know, sync reports SYNC_FAILED.
        ServerApi.accessKey = "unknown";
        assertEquals(SyncStatus.SYNC_FAILED, LoginHelper.ServerStore.sync().getStatus());

        ServerApi.login("gamer", "letmein");
        useServers(DEATHMATCH, "HL", FULL_HOUSE, "HL2");
        // The online list is not newer here, so sync reports SYNC_FAILED and the two stored
        // servers stay, DEATHMATCH still without a password.
        SyncResult older = LoginHelper.ServerStore.sync();
        assertEquals(SyncStatus.SYNC_FAILED, older.getStatus());
        assertEquals(2, LoginHelper.ServerStore.size());
        assertNull(LoginHelper.ServerStore.findServer(DEATHMATCH).getPassword());
        // the online copy, once dropped, leaves the stored list alone
        System.gc();
        System.runFinalization();
        LoginHelper.ServerStore.load();
        assertNotNull(LoginHelper.ServerStore.findServer(FULL_HOUSE));

        standIn.list("gamer").put("lastsync", System.currentTimeMillis() + 60000);
        // removals wait for a reader of the list
        LoginHelper.ServerStore.lockRead();
        FutureTask<SyncResult> syncing = new FutureTask<>(LoginHelper.ServerStore::sync);
        Thread thread = new Thread(syncing);
        thread.start();
        // Waits until the sync thread is parked on the lock (or has already ended), then checks
        // that FULL_HOUSE is still stored while the read lock is held.
        until(() -> !thread.isAlive() || LockSupport.getBlocker(thread) != null);
        assertNotNull(LoginHelper.ServerStore.findServer(FULL_HOUSE));
        LoginHelper.ServerStore.unlockRead();
        // Releasing the read lock lets sync finish. The online list is newer, so it reports
        // SYNC_OK with one server of each kind: FULL_HOUSE removed, EMPTY_ARENA added, and
        // DEATHMATCH updated with its password.
        SyncResult newer = syncing.get();
        assertEquals(SyncStatus.SYNC_OK, newer.getStatus());
        // removed, added and updated servers
        assertEquals(1, newer.getRemoved());
        assertEquals(1, newer.getAdded());
        assertEquals(1, newer.getUpdated());
        LoginHelper.ServerStore.load();
        assertNull(LoginHelper.ServerStore.findServer(FULL_HOUSE));
        assertEquals("secret", LoginHelper.ServerStore.findServer(DEATHMATCH).getPassword());
        assertNotNull(LoginHelper.ServerStore.findServer(EMPTY_ARENA));

        // Setting lastSync to the online stamp makes the two equal, so the next sync reports
        // SYNC_UPTODATE.
        LoginHelper.ServerStore.lastSync = new java.util.Date(standIn.list("gamer").getLong("lastsync"));
        assertEquals(SyncStatus.SYNC_UPTODATE, LoginHelper.ServerStore.sync().getStatus());
    }

    @Test
    public void addingAndRemovingChangeTheOnlineList() throws Exception {
        ServerApi.login("gamer", "letmein");
        long stamp = standIn.list("gamer").getLong("lastsync");
        // Each add or remove rewrites the online list and raises its lastsync, and new servers go
        // at the end.
        LoginHelper.ServerStore.addServer(new Server(FULL_HOUSE, "HL2"));
        assertEquals("127.0.0.1:27015 127.0.0.1:27017 127.0.0.1:27016", online());
        assertTrue(standIn.list("gamer").getLong("lastsync") > stamp);

        LoginHelper.ServerStore.removeServer(LoginHelper.ServerStore.findServer(FULL_HOUSE));
        assertEquals("127.0.0.1:27015 127.0.0.1:27017", online());

        LoginHelper.ServerStore.addServer(new Server("127.0.0.1:40000", "HL"));
        assertEquals("127.0.0.1:27015 127.0.0.1:27017 127.0.0.1:40000", online());
    }
}
