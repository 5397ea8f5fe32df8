/*
 * Checked, message-only exception; DetailsView catches it from getRconSession and opens server
 * settings.
 */
package com.midalor.hlswmobile.errors;

@SuppressWarnings("serial")
public final class RconSettingsException extends Exception {

	public RconSettingsException(String message)
	{
		super(message);
	}

}
