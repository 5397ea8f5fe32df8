/*
 * Checked exception holding just a message, with no extra state.
 */
package com.midalor.hlswmobile.errors;

@SuppressWarnings("serial")
public final class ResponseException extends Exception {

	public ResponseException(String message)
	{
		super(message);
	}

}
