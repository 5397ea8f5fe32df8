/*
 * One selectable cell: a label, a gravity and a tag that is handed back when the cell is chosen.
 */
package com.midalor.hlswmobile.views;

public final class RowItem {
	String text;
	int gravity;
	Object tag;
	
	public RowItem(String text, int gravity, Object tag) {
		this.text = text;
		this.gravity = gravity;
		this.tag = tag;
	}
}
