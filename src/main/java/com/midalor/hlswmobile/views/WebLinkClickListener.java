/*
 * On click, starts an ACTION_VIEW intent for a fixed web address from the InfoView, and the system
 * picks whichever app handles it.
 */
package com.midalor.hlswmobile.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the web page of the app.
 */
final class WebLinkClickListener implements View.OnClickListener {
    private InfoView infoView;

    WebLinkClickListener(InfoView infoView) {
        this.infoView = infoView;
    }

    public final void onClick(View v) {
        infoView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gametool.example/")));
    }
}
