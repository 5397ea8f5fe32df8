/*
 * Plain holder for the name text and icon image of one map row.
 */
package com.midalor.hlswmobile.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder class for one list item. Holds references to the according layout elements.
 * 
 */
final class MapItemHolder {
	TextView nameView;
	ImageView iconView;
}
