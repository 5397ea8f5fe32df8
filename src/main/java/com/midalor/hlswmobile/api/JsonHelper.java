/*
 * Reads single values from org.json objects and arrays without throwing. Each helper returns a
 * fallback when the container is null, when the key or index is absent or JSON null, or when the
 * typed getter fails, and it logs that failure through DebugLog. The fallback is false for
 * booleans and 0 for short, null for arrays and array elements, and a caller-given default for
 * int, String and object lookups.
 */
package com.midalor.hlswmobile.api;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonHelper {

	public static boolean optIntAsBoolean(
		JSONObject jsonObject,
		String key)
	{
		boolean value = false;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				// Any non-zero integer counts as true, for example 2 or -1.
				value = (jsonObject.getInt(key) != 0);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	public static boolean optBoolean(
		JSONObject jsonObject,
		String key)
	{
		boolean value = false;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				value = jsonObject.getBoolean(key);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	public static short optShort(
		JSONObject jsonObject,
		String key)
	{
		short value = 0;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				// The int is narrowed by a plain cast, so values outside the short range wrap:
				// 40000 becomes -25536.
				value = (short)jsonObject.getInt(key);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	public static int optInt(
		JSONObject jsonObject,
		String key,
		int defaultValue)
	{
		int value = defaultValue;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				value = jsonObject.getInt(key);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	public static String optString(
		JSONObject jsonObject,
		String key,
		String defaultValue)
	{
		String value = defaultValue;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				value = jsonObject.getString(key);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	public static JSONObject optJSONObject(
		JSONObject jsonObject,
		String key,
		JSONObject defaultValue)
	{
		JSONObject value = defaultValue;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				value = jsonObject.getJSONObject(key);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	/**
	 * Unlike optJSONObject, this lookup takes no default and yields null.
	 */
	public static JSONArray optJSONArray(
		JSONObject jsonObject,
		String key)
	{
		JSONArray value = null;
		if ((jsonObject != null)
			&& !jsonObject.isNull(key))
		{
			try
			{
				value = jsonObject.getJSONArray(key);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	/**
	 * An index past the end also counts as null here, so it returns null instead of throwing.
	 */
	public static String optStringAt(
		JSONArray jsonArray,
		int index)
	{
		String value = null;
		if ((jsonArray != null)
			&& !jsonArray.isNull(index))
		{
			try
			{
				value = jsonArray.getString(index);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}

	public static JSONObject optJSONObjectAt(
		JSONArray jsonArray,
		int index)
	{
		JSONObject value = null;
		if ((jsonArray != null)
			&& !jsonArray.isNull(index))
		{
			try
			{
				value = jsonArray.getJSONObject(index);
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
		return value;
	}
}
