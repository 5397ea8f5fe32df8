/*
 * On any broadcast it is registered for, it asks the stored MainView to update its connection
 * info; the intent and its action are not inspected.
 */
package com.midalor.hlswmobile.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainRefreshReceiver extends BroadcastReceiver {
	private MainView mainView;
	
	MainRefreshReceiver(MainView mainView) {
		this.mainView = mainView;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		mainView.updateConnectionInfo();
	}
}
