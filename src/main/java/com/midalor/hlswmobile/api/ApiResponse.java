package com.midalor.hlswmobile.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the status code and the body parsed as JSON.
 */
public final class ApiResponse {

	private ApiClient client;

	public int statusCode;
	public JSONObject json;

	public ApiResponse(ApiClient api, int statusCode, String json)
	{
		this.client = api;
		this.statusCode = statusCode;

		// A malformed, empty or missing body leaves json null, so callers must check it.
		try
		{
			this.json = json == null ? null : new JSONObject(json);
		}
		catch (JSONException e)
		{
			DebugLog.logException(e);
		}
	}

}
