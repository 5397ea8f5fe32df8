/*
 * Opens the support screen when clicked, using the info view's parent activity as the intent's
 * context and launching through the info view with request code 0.
 */
package com.midalor.hlswmobile.views;

import android.content.Intent;
import android.view.View;

final class InfoSupportClickListener implements View.OnClickListener {
    private InfoView infoView;

    InfoSupportClickListener(InfoView infoView) {
        this.infoView = infoView;
    }

    public final void onClick(View v) {
        // Launch support
        Intent supportIntent = new Intent(infoView.getParent(), SupportView.class);
        infoView.startActivityForResult(supportIntent, 0);
    }
}
