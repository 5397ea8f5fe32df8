/*
 * Settings screen built from the preferences XML, with a click listener on the "account" entry.
 */
package com.midalor.hlswmobile.views;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.midalor.hlswmobile.R;

/**
 * Settings tab: map image loading and the account.
 */
public class PreferenceView extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// The XML must define an "account" preference, or findPreference returns null here.
		findPreference("account").setOnPreferenceClickListener(new PreferenceDialogListener(this));
	}
}
