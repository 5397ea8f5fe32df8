/*
 * Tabbed activity for one server, identified by the serverHandle extra. onCreate builds a custom
 * title with a refresh icon, adds five tabs that each get the same handle, restores the last
 * selected tab and sets up the ad banner. Between onStart and onStop a receiver gets refresh and
 * connectivity broadcasts, and onStop saves the current tab. A RESULT_OK from a child schedules a
 * refresh five seconds later, and onDestroy drops it if it is still pending.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.NetUtils;

/**
 * Detail View for serveritems in serverlist.
 * Has tabs for server details, players, rules, rcon and server settings.
 *
 */
public class ServerView extends TabActivity {
    /**
     * Created during field setup on the UI thread, so delayed runnables posted here run on the UI
     * thread.
     */
    private Handler handler = new Handler(); // delays the refresh after an activity result

    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is missing.
     */
    String serverHandle = "";
    /**
     * Shared with ServerRefreshTask, which shows it and dismisses it.
     */
    ProgressDialog progressDialog;

    private static String TAB_DETAILS = "details";
    private static String TAB_PLAYERS = "players";
    private static String TAB_RULES = "rules";
    private static String TAB_RCON = "rcon";
    private static String TAB_SETTINGS = "settings";

    private TextView titleView;
    private ImageView titleIcon;

    /**
     * Registered in onStart and unregistered in onStop, so it gets broadcasts only while the
     * activity is started.
     */
    private ServiceReceiver serviceReceiver = new ServiceReceiver(this);

    // shows the connection hint while no network is available
    final void updateConnectionInfo() {
        // Must be called after setContentView, or findViewById finds no connection_info view.
        View infoView = findViewById(R.id.connection_info);

        if (!NetUtils.isNetworkAvailable()) {
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any child returning RESULT_OK triggers a refresh,
        // whatever the request code.
        switch(resultCode) {
            // The delay is 5 * 1000 = 5000 ms; the runnable then starts a ServerRefreshTask.
            case Activity.RESULT_OK:
                //refresh server info
                handler.postDelayed(new ServerViewRefreshRunnable(this), 5 * 1000);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main);

        // Both title layouts must provide title_title and title_icon, since those are looked up
        // below.
        if (AppState.fullEdition) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  R.layout.custom_title_lite );
        } else {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  R.layout.custom_title );
        }

        titleView = (TextView) findViewById(R.id.title_title);
        titleIcon = (ImageView) findViewById(R.id.title_icon);

        titleView.setText("");
        titleIcon.setImageResource(R.drawable.ic_menu_refresh);
        // Tapping the title icon refreshes only this server.
        titleIcon.setOnClickListener(new ServerRefreshClickListener(this));

        TabHost tabHost = getTabHost();

        serverHandle = getIntent().getStringExtra("serverHandle");
        progressDialog = new ProgressDialog(ServerView.this);

        TabWidget tabWidget = this.getTabWidget();
        tabWidget.setBackgroundResource( R.drawable.tabbar_bg );

        // Each tab is its own activity and receives the same serverHandle extra.
        Intent detailsIntent = new Intent(this, DetailsView.class);
        detailsIntent.putExtra("serverHandle", serverHandle);
        TabHost.TabSpec detailsSpec = tabHost.newTabSpec(TAB_DETAILS).setIndicator(
                new TabIndicatorView(this, this, getString(R.string.menu_details)) ).setContent(detailsIntent);
        tabHost.addTab(detailsSpec);

        Intent playerIntent = new Intent(this, PlayerView.class);
        playerIntent.putExtra("serverHandle", serverHandle);
        TabHost.TabSpec playerSpec = tabHost.newTabSpec(TAB_PLAYERS).setIndicator(
                new TabIndicatorView(this, this, getString(R.string.menu_players)) ).setContent(playerIntent);
        tabHost.addTab(playerSpec);

        Intent rulesIntent = new Intent(this, RulesView.class);
        rulesIntent.putExtra("serverHandle", serverHandle);
        TabHost.TabSpec rulesSpec = tabHost.newTabSpec(TAB_RULES).setIndicator(
                new TabIndicatorView(this, this, getString(R.string.menu_rules)) ).setContent(rulesIntent);
        tabHost.addTab(rulesSpec);

        Intent rconIntent;
        // When AppState.fullEdition is set, the rcon tab shows PayInfoView instead of RconView.
        if (!AppState.fullEdition) { // full version
            rconIntent = new Intent(this, RconView.class);
        } else { // lite version
            rconIntent = new Intent(this, PayInfoView.class);
        }
        rconIntent.putExtra("serverHandle", serverHandle);
        TabHost.TabSpec rconSpec = tabHost.newTabSpec(TAB_RCON).setIndicator(
                new TabIndicatorView(this, this, getString(R.string.menu_rcon)) ).setContent(rconIntent);
        tabHost.addTab(rconSpec);

        Intent settingsIntent = new Intent(this, ServerSettingsView.class);
        settingsIntent.putExtra("serverHandle", serverHandle);
        TabHost.TabSpec settingsSpec = tabHost.newTabSpec(TAB_SETTINGS).setIndicator(
                new TabIndicatorView(this, this, getString(R.string.menu_preferences)) ).setContent(settingsIntent);
        tabHost.addTab(settingsSpec);


        // Reopens the tab index that onStop saved under "servertab"; the default is 0, the details
        // tab, on first start.
        tabHost.setCurrentTab(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("servertab", 0));

        AdView adView = (AdView)findViewById(R.id.ad);

        // Ads are loaded only when AppState.fullEdition is set; otherwise the banner is disabled.
        if ( AppState.fullEdition ) {
            AdRequest request = new AdRequest();
            // When NetUtils.hasNoSoftwareVersion is true, the emulator is added as a test device
            // for the ad request.
            if (NetUtils.hasNoSoftwareVersion(this)) {
                //Debugging, add emulator
                request.addTestDevice(AdRequest.TEST_EMULATOR);
            }
            adView.loadAd( request );
        } else {
            adView.setEnabled( false );
        }

        // Sets the offline hint for the network state at creation time.
        updateConnectionInfo();
    }

	@Override
	protected void onDestroy() {
	    // Removing all callbacks drops a pending delayed refresh, so it cannot start a task for a
	    // destroyed activity.
	    handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
	    // An intent without an action is ignored completely; super is called only when an action
	    // is present.
	    if (action != null) {
            // RconMapsClickListener sends this action when rcon settings are incomplete.
            if (action.equals("ACTION_SETTINGS_OPEN")) {
                getTabHost().setCurrentTabByTag(TAB_SETTINGS);
            }
            super.onNewIntent(intent);
	    }
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		// KickPlayerListener broadcasts this action after a kick.
		filter.addAction("ACTION_SERVER_REFRESH");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(serviceReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with registerReceiver in onStart; unregistering a receiver that is not registered
		// throws.
		this.unregisterReceiver(serviceReceiver);
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		// commit writes the index synchronously, so onCreate can restore it next time.
		editor.putInt("servertab", getTabHost().getCurrentTab());
		editor.commit();
	}
}
