/*
 * Exception type with a message only; callers must catch or declare it.
 */
package com.midalor.hlswmobile.errors;

/**
 * Checked exception that carries only a message, for parse failures.
 */
@SuppressWarnings("serial")
public final class ParseException extends Exception {

	public ParseException(String message)
	{
		super(message);
	}

}
