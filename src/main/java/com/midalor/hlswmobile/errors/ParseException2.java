package com.midalor.hlswmobile.errors;

/**
 * Checked exception that carries only a message, for parse failures.
 */
@SuppressWarnings("serial")
public final class ParseException2 extends Exception {

	public ParseException2(String message)
	{
		super(message);
	}

}
