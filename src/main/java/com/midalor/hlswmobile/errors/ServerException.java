/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package com.midalor.hlswmobile.errors;

@SuppressWarnings("serial")
public final class ServerException extends Exception {

	public ServerException(String message)
	{
		super(message);
	}

}
