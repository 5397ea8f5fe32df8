/*
 * Checked exception carrying only a message, with nothing added to Exception.
 */
package com.midalor.hlswmobile.errors;

@SuppressWarnings("serial")
public final class ValidationException extends Exception {

	public ValidationException(String message)
	{
		super(message);
	}

}
