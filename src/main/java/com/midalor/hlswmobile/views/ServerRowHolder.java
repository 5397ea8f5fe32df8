/*
 * Caches one server row's name and map text views and its game, status, flag and map images.
 */
package com.midalor.hlswmobile.views;

import android.widget.ImageView;
import android.widget.TextView;

final class ServerRowHolder {
    TextView nameText;
    ImageView gameImage;
    TextView mapText;
    ImageView statusImage;
    ImageView flagImage;
    ImageView mapImage;
}
