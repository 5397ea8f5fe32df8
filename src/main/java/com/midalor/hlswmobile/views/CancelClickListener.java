/*
 * Button handler that cancels the dialog it belongs to, so the dialog's cancel listener, if one is
 * set, runs as it closes.
 */
package com.midalor.hlswmobile.views;

import android.content.DialogInterface;

/**
 * Listener that cancels the dialog on click.
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    private MapDialogListener owner;

    CancelClickListener(MapDialogListener owner) {
        this.owner = owner;
    }

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
