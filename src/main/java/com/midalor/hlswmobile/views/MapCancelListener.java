/*
 * Dialog button handler for MapListView that hides its progress dialog, sets the result to
 * RESULT_CANCELED and finishes the activity, so the caller sees the map pick as cancelled.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.DialogInterface;

final class MapCancelListener implements DialogInterface.OnClickListener {
    private MapListView mapList;

    MapCancelListener(MapListView mapList) {
        this.mapList = mapList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mapList.progressDialog.hide();
        mapList.setResult(Activity.RESULT_CANCELED);
        mapList.finish();
    }
}
