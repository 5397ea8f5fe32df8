/*
 * Receives the tag of the row cell that a RowSelectController has just marked as selected.
 */
package com.midalor.hlswmobile.views;

public interface RowSelectListener {
	void onRowSelect(Object obj);
}
