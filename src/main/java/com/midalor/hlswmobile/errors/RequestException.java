/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.midalor.hlswmobile.errors;

@SuppressWarnings("serial")
public final class RequestException extends Exception {

	public RequestException(String message)
	{
		super(message);
	}

}
