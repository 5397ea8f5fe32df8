/*
 * Maps each HTTP verb to its wire name; toString returns that name, which ApiClient passes to
 * setRequestMethod.
 */
package com.midalor.hlswmobile.api;

public enum HttpMethod {

	METHOD_GET("GET"),
	METHOD_POST("POST"),
	METHOD_DELETE("DELETE"),
	METHOD_HEAD("HEAD"),
	METHOD_PUT("PUT");

	private String value;

	HttpMethod(String value)
	{
		this.value = value;
	}

	@Override
	public final String toString()
	{
		return this.value;
	}

}
