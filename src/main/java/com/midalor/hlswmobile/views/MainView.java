/*
 * Main tab screen with a custom title bar, four tabs and an ad view. The tabs host the server
 * list, add-server, preferences and info activities. updateConnectionInfo shows a banner while no
 * network is available. onNewIntent handles a server list open action by starting an AddServerTask
 * for the given address and switching to the list tab. onDestroy stores in shared preferences that
 * the app is no longer visible.
 */
package com.midalor.hlswmobile.views;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.NetUtils;

public class MainView extends TabActivity {

	/**
	 * Tags that identify tabs within the TabHost; each must be unique there.
	 */
	private static String TAB_SERVERLIST = "serverlist";
	private static String TAB_SERVERLIST_ADD = "serverlist_add";
	private static String TAB_SETTINGS = "settings";
	private static String TAB_ABOUT = "about";
	private static String TAB_SUPPORT = "support";

	private TextView titleText;
	private ImageView titleIcon;
    protected ProgressBar titleProgress;

	/**
	 * Registered for connectivity changes in onStart and unregistered in onStop, so it is active
	 * only while the screen is started.
	 */
	private MainRefreshReceiver connectivityReceiver =
		new MainRefreshReceiver(this);

	ProgressDialog progressDialog;
	Context context = null;

	private Handler handler = new Handler();

	/**
	 * Reads the network state anew on each call: connection_info is shown while isNetworkAvailable
	 * is false and set to GONE otherwise.
	 */
	final void updateConnectionInfo()
	{
		View connectionInfo = findViewById(R.id.connection_info);

		if (NetUtils.isNetworkAvailable() == false)
		{
			connectionInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			connectionInfo.setVisibility(View.GONE);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);



		// Set custom title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// requestWindowFeature must come before setContentView, and the custom title layout can be
		// set with setFeatureInt only after it.
		setContentView(R.layout.main);
		
   		if (AppState.fullEdition)
		{
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_lite);
	    } else
	    {
       	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
	    }
        titleText = (TextView)findViewById(R.id.title_title);
        titleIcon = (ImageView)findViewById(R.id.title_icon);
        titleProgress = (ProgressBar)findViewById(R.id.title_progress);
        titleText.setText("");
        titleIcon.setImageResource(R.drawable.ic_menu_refresh);
        // The title icon acts as the refresh button through MainRefreshClickListener.
        titleIcon.setOnClickListener(new MainRefreshClickListener(this));

		// Create our own progress dialog
		TabHost mTabHost = getTabHost();
		progressDialog = new ProgressDialog(this);
		TabWidget tabWidget = getTabWidget();
		tabWidget.setBackgroundResource(R.drawable.tabbar_bg);

		Intent intent;
		TabHost.TabSpec spec;

		// ... List
		intent = new Intent().setClass(this, ServerListView.class);
		// Each tab's indicator is a MainMenuButton with a localized label, and its content is the
		// activity named in the intent.
		spec = mTabHost.newTabSpec(TAB_SERVERLIST).setIndicator(
				new MainMenuButton(this, this, this.getString(R.string.menu_serverlist)))
				.setContent(intent);
		mTabHost.addTab(spec);

		// ... Add
		intent = new Intent(this, ServerlistAddView.class);
		spec = mTabHost.newTabSpec(TAB_SERVERLIST_ADD).setIndicator(
				new MainMenuButton(this, this, this.getString(R.string.menu_server_add)))
				.setContent(intent);
		mTabHost.addTab(spec);

		// ... Settings
		intent = new Intent(this, PreferenceView.class);
		spec = mTabHost.newTabSpec(TAB_SETTINGS).setIndicator(
				new MainMenuButton(this, this, this.getString(R.string.menu_preferences)))
				.setContent(intent);
		mTabHost.addTab(spec);

		// ... About
		intent = new Intent().setClass(this, InfoView.class);
		spec = mTabHost.newTabSpec(TAB_ABOUT).setIndicator(
				new MainMenuButton(this, this, this.getString(R.string.menu_about)))
				.setContent(intent);
		mTabHost.addTab(spec);

		// Index 0 is the server list, the first tab added; onNewIntent returns to it the same way.
		mTabHost.setCurrentTab(0);

		AdView adView = (AdView)this.findViewById(R.id.ad);
		// Ads load only when fullEdition is true; otherwise the ad view is disabled.
		if (AppState.fullEdition)
		{
			// Load Ad for Google Ads
			AdRequest adReq = new AdRequest();
			if (NetUtils.hasNoSoftwareVersion(this))
			{
				// No device software version: request test ads for the emulator
 				adReq.addTestDevice(AdRequest.TEST_EMULATOR);
			}

			adView.loadAd(adReq);
		} else {
		adView.setEnabled(false);
		}

		this.updateConnectionInfo();
		DebugLog.logDebug("Init complete");
}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		// commit writes synchronously, so the flag is stored before the activity goes away.
		SharedPreferences settings = PreferenceManager.
			getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor =
			settings.edit();
		editor.putBoolean("appVisible", false);
		editor.commit();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Get data from intent
		String action = intent.getAction();

		// Only ACTION_SERVERLIST_OPEN with ipaddr and gametype extras is acted on; other actions
		// and a null action are ignored.
		if (action != null)
		{
			// Get TabHost
			TabHost tabHost = getTabHost();

			if (action.equals("ACTION_SERVERLIST_OPEN"))
			{
				// Get params from intent
				String ip = intent.getStringExtra("ipaddr");
				String gametype = intent.getStringExtra("gametype");

				// Add server to list and refresh list
				context = this;

				// An empty ipaddr skips the add but still switches to the server list tab.
				if (ip.length() > 0)
				{
					// The title progress indicator is turned on before AddServerTask starts; the
					// task gets the address and game type as one array.
					this.getWindow().setFeatureInt(
						Window.FEATURE_INDETERMINATE_PROGRESS,
						Window.PROGRESS_VISIBILITY_ON);
					new AddServerTask(this).execute(new String[] { ip, gametype });
				}

				// Switch to serverslist tab
				tabHost.setCurrentTab(0);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		IntentFilter filter;

		// Register for updates
		filter = new IntentFilter ();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		super.onStart();
	}


	@Override
	protected void onStop()
	{
		// Must mirror the registration in onStart; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(connectivityReceiver);

		super.onStop();
	}

}
