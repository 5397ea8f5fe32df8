package com.midalor.hlswmobile.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the looked-up views of one server list row together.
 */
final class ServerRowHolder {
    TextView nameText;
    ImageView lockImage;
    TextView mapText;
    ImageView tagImage;
    ImageView vacImage;
    ImageView flagImage;
    private String label = "";

}
