package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Class DetailsUpdateReceiver.
 */
final class DetailsUpdateReceiver extends BroadcastReceiver {

	/** The view. */
	private DetailsView view;

	/**
	 * Instantiates a new details update receiver.
	 * 
	 * @param view
	 *            the view
	 */
	DetailsUpdateReceiver(DetailsView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast without an action would throw here. ACTION_SERVER_UPDATED reloads only for
		// this view's server and needs the serverHandle extra, or equals throws.
		if (action.equals("ACTION_SERVER_CHANGED")) {
			this.view.loadDetails();
		} else if (action.equals("ACTION_SERVER_UPDATED")) {
			String serverHandle = intent.getStringExtra("serverHandle");
			if (serverHandle.equals(view.serverHandle)) {
				this.view.loadDetails();
			}
		}
	}

}
