/*
 * Activity that shows one server's details, found through the serverHandle extra of its starting
 * intent. loadDetails looks up every detail view, creates one empty SpannableStringBuilder per
 * field and hands views and builders to a DetailsLoader that it starts. Images return as
 * ImageSetter objects, which runOnUi runs on the UI thread. A broadcast receiver for server
 * changed and updated actions lives from onCreate to onDestroy. The options menu refreshes the
 * details or opens settings, RCON, player and rules screens for the same handle.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.BitmapCallback;
import com.midalor.hlswmobile.ImageSetter;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.server.Server;

public class DetailsView extends Activity
	implements BitmapCallback {

	/**
	 * Created with this activity; registered in onCreate and unregistered in onDestroy, so those
	 * two calls must stay paired.
	 */
	private DetailsUpdateReceiver statusReceiver =
		new DetailsUpdateReceiver(this);
	/**
	 * Set from the intent in onCreate before the first load, then passed as the serverHandle extra
	 * to every screen opened from here.
	 */
	String serverHandle = "";
	Handler handler = new Handler();

	/**
	 * Called from onCreate after setContentView and again on refresh; each call builds new, empty
	 * builders, so a refresh starts from blank text instead of adding to the previous load.
	 */
	final void loadDetails()
	{
			// get handles
			TextView txtHostname = (TextView)findViewById
				(R.id.details_hostname);
			TextView txtPlayer = (TextView)findViewById
				(R.id.details_player);
			TextView txtMap = (TextView)findViewById
				(R.id.details_map);
			ImageView ivMapImage = (ImageView)findViewById
				(R.id.details_map_image);
			ImageView ivGameImage = (ImageView)findViewById
				(R.id.details_game_image);
			TextView txtGame = (TextView)findViewById
				(R.id.details_game);
			TextView txtStatus = (TextView)findViewById
				(R.id.details_status);
			TextView txtLocation = (TextView)findViewById
				(R.id.details_location);
			ImageView ivCountryFlag = (ImageView)findViewById
				(R.id.details_location_image);
			TextView txtAdditionalInformation = (TextView)findViewById
				(R.id.details_addons);
			TextView txtAntiCheat = (TextView)findViewById
				(R.id.details_anticheat);
			TextView txtRanking = (TextView)findViewById
				(R.id.details_ranking);
			TextView txtLimits = (TextView)findViewById
				(R.id.details_limits);
			TextView txtAddress = (TextView)findViewById
				(R.id.details_address);
			TextView txtOwner = (TextView)findViewById
				(R.id.details_owner);
			TextView txtFriendlyFire = (TextView)findViewById
				(R.id.details_friendlyfire);
			TextView txtPing = (TextView)findViewById
				(R.id.details_ping);



		// create builder
        SpannableStringBuilder statusText = new
			SpannableStringBuilder();
        SpannableStringBuilder hostnameText = new
			SpannableStringBuilder();
        SpannableStringBuilder friendlyFireText = new
			SpannableStringBuilder();
        SpannableStringBuilder mapText = new
			SpannableStringBuilder();
        SpannableStringBuilder playerCountText = new
			SpannableStringBuilder();
        SpannableStringBuilder providerText = new
			SpannableStringBuilder();
        SpannableStringBuilder limitsText = new
			SpannableStringBuilder();
        SpannableStringBuilder antiCheatText = new
			SpannableStringBuilder();
        SpannableStringBuilder rankingText = new
			SpannableStringBuilder();
        SpannableStringBuilder addonsText = new
			SpannableStringBuilder();
        SpannableStringBuilder pingText = new
			SpannableStringBuilder();
        SpannableStringBuilder addressText = new
			SpannableStringBuilder();
        SpannableStringBuilder ownerText = new
			SpannableStringBuilder();
        SpannableStringBuilder gameText = new
			SpannableStringBuilder();




		// update and show
		new DetailsLoader(this,
			statusText,
			hostnameText,
			friendlyFireText,
			mapText,
			playerCountText,
			providerText,
			limitsText,
			antiCheatText,
			rankingText,
			addonsText,
			pingText,
			addressText,
			ownerText,
			gameText,
			txtPing,
			txtAddress,
			txtHostname,
			txtPlayer,
			txtMap,
			txtLimits,
			txtFriendlyFire,
			ivMapImage,
			ivGameImage,
			ivCountryFlag,
			txtOwner,
			txtGame,
			txtLocation,
			txtStatus,
			txtAdditionalInformation,
			txtAntiCheat,
			txtRanking).start();

	}

	/**
	 * Implements BitmapCallback: runOnUiThread runs the setter at once when already on the UI
	 * thread and otherwise queues it there, since views may only change on that thread.
	 */
	@Override
    public final void runOnUi(ImageSetter setter)
    {
         // run setter on UI Thread:
        this.runOnUiThread(setter);
    }


	/**
	 * Every child screen is started with request code 0, and no result is read here.
	 */
	@Override
	protected void onActivityResult(
		int requestCode,
		int resultCode,
		Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(
		Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before loadDetails so its findViewById calls find the detail
		// views.
		setContentView(R.layout.details);

		this.serverHandle = getIntent().getStringExtra("serverHandle");

		// Fetch details only when in create state
		this.loadDetails();

		// set map onclick listener
		ImageView mapImage = (ImageView)findViewById(R.id.details_map_image);
		mapImage.setOnClickListener(new MapDialogListener(this));

		// Register for updates
		IntentFilter filter = new IntentFilter ();
		// Plain string actions; a broadcast reaches statusReceiver only under exactly these names.
		filter.addAction("ACTION_SERVER_CHANGED");
		filter.addAction("ACTION_SERVER_UPDATED");

		registerReceiver(statusReceiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true lets the options menu be shown.
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(statusReceiver);
	}

	@Override
	public boolean onMenuItemSelected(
		int featureId,
		MenuItem item)
	{
		// Each handled item returns true; any other item goes to the superclass
		// onOptionsItemSelected.
		switch (item.getItemId())
		{
			case R.id.details_refresh:

				// load the details
				loadDetails();

				return true;

			case R.id.open_settings:

				Intent settingsIntent = new Intent(
					DetailsView.this,
					ServerSettingsView.class);
				settingsIntent.putExtra("serverHandle", this.serverHandle);

				startActivityForResult(settingsIntent, 0);

				return true;

			case R.id.open_rcon:

				// When fullEdition is true only the unavailable dialog appears; the RCON screen
				// can open only when it is false.
				if (AppState.fullEdition==true)
				{
					// Show "not available"-dialog
					LoginHelper.createUnavailableDialog(this).show();
				}
				else
				{
					// getRconSession serves only as a check. If it returns, RconView opens; a
					// RconSettingsException brings a long toast and opens server settings; any
					// other exception is logged and nothing opens.
					Server server = LoginHelper.ServerStore.findServer(this.serverHandle);

					try
					{
						// Fails when the RCON settings are incomplete
						server.getRconSession();

						final Intent rconIntent = new Intent(
							DetailsView.this,
							RconView.class);
						rconIntent.putExtra("serverHandle", this.serverHandle);

						this.startActivityForResult(rconIntent, 0);
					}
					catch (RconSettingsException e)
					{
						Intent ss_viewIntent = new Intent(
							DetailsView.this,
							ServerSettingsView.class);
						ss_viewIntent.putExtra("serverHandle", this.serverHandle);

						Toast.makeText(getApplicationContext(),
							this.getString(R.string.rcon_settings_not_complete), Toast.LENGTH_LONG).show();

						startActivityForResult(ss_viewIntent, 0);
					}
					catch (Exception e)
					{
						DebugLog.logException(e);
					}
				}

				return true;

			case R.id.open_player:

				// The player and rules screens receive the handle with no settings check.
				final Intent playerIntent = new Intent(
					DetailsView.this,
					PlayerView.class);
				playerIntent.putExtra("serverHandle", this.serverHandle);

				startActivityForResult(playerIntent, 0);

				return true;

			case R.id.open_rules:

				final Intent rulesIntent = new Intent(
					DetailsView.this,
					RulesView.class);
				rulesIntent.putExtra("serverHandle", this.serverHandle);

				startActivityForResult(rulesIntent, 0);

				return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
