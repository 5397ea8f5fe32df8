/*
 * About screen: fills a text view with the app version and edition suffix as simple HTML and
 * attaches the web link and support buttons to their click listeners.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;

public class InfoView extends Activity {

	@Override
	protected void onCreate(
		Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		TextView infoText = (TextView) findViewById(R.id.InfoText);
		Button btnWeblink = (Button) findViewById(R.id.info_weblink);
		Button btnSupport = (Button) findViewById(R.id.info_support_button);

		// Get version
		String version = "";
		try
		{
			PackageInfo packageInfo =
				getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// If the package lookup fails, version stays empty and the text still renders without
			// it.
			version = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			DebugLog.logException(e);
		}

		infoText.setText(Html.fromHtml(String.format(
			"<b>HLSW</b> Mobile %s%s<br>" +
			"Game server browser and administration tool<br><br>" +
			"&copy; Copyright 2011 by Example Software"
			, version, AppState.editionSuffix)));

		btnWeblink.setOnClickListener(new WebLinkClickListener(this));
		btnSupport.setOnClickListener(new InfoSupportClickListener(this));
	}
}
