/*
 * Static screen with no logic; it only inflates the payinfo layout.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.os.Bundle;

import com.midalor.hlswmobile.R;

/**
 * RCON tab of the lite edition: tells that RCON needs the paid edition.
 */
public class PayInfoView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payinfo);
	}
}
