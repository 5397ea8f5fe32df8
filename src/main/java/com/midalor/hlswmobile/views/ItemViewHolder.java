/*
 * Holds one row's text and image views; it has no behavior of its own.
 */
package com.midalor.hlswmobile.views;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    TextView text;
    ImageView image;
}
