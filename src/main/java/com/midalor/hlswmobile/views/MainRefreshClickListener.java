/*
 * Holds the MainView that each task created on click works against; nothing else is kept between
 * clicks.
 */
package com.midalor.hlswmobile.views;

import android.view.View;

/**
 * A refresh click starts a new MainRefreshTask.
 */
final class MainRefreshClickListener implements View.OnClickListener {
	private MainView mainView;
	
	MainRefreshClickListener(MainView mainView) {
		this.mainView = mainView;
	}
	
	@Override
	public final void onClick(View v) {
		new MainRefreshTask(mainView).execute();
		
	}
}
