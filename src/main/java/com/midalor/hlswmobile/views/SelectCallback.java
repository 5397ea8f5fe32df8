/*
 * Single-method callback that hands over a selected object, typed only as Object.
 */
package com.midalor.hlswmobile.views;

public interface SelectCallback {
	void onSelect(Object obj);
}
