/*
 * Static helpers for networking and values. They report uptime in seconds, open a URL stream with
 * a user agent and a short connect timeout, check device and connectivity state, read a stream to
 * text, build flat JSON text from a map, and compare two values for change. fetchJson chains
 * openUrlStream and readStream, then parses the text.
 */
package com.midalor.hlswmobile.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.midalor.hlswmobile.AppState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetUtils {

	public static int getUptimeSeconds()
	{
		// Milliseconds since boot, not counting deep sleep, cut down to whole seconds; 125999 ms
		// gives 125.
		return (int)(SystemClock.uptimeMillis() / 1000);
	}

	public static InputStream openUrlStream(
		String urlStr)
	{
		InputStream ret = null;
		// Only spaces are percent-encoded; every other character passes through unchanged.
		urlStr = urlStr.replace(" ", "%20");

		try
		{

			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();

			conn.setRequestProperty("User-Agent", AppState.versionString);
			conn.setDoInput(true);
			// Only connecting is bounded, to 1000 ms; no read timeout is set.
			conn.setConnectTimeout(1000);
			conn.connect();

			conn.getContentLength();
			ret = conn.getInputStream();
		}
		catch (Exception e)
		{
			DebugLog.logException(e);
			DebugLog.logDebug("Connection Problem: " + urlStr);
		}

		// Null on any failure, a malformed URL included, so callers must handle a missing stream.
		return ret;
	}

	public static Boolean hasNoSoftwareVersion(Context context)
	{
		Boolean hasNoSoftwareVersion = false;

		TelephonyManager telephonyManager = (TelephonyManager)context.getApplicationContext()
			.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager != null)
		{
			// True only when the telephony service exists and reports a null software version;
			// without that service the result stays false.
			hasNoSoftwareVersion = (telephonyManager.getDeviceSoftwareVersion() == null);
		}

		return hasNoSoftwareVersion;
	}

	public static String nullToEmpty(String str)
	{
		return (str == null ? "" : str);
	}

	public static boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager)AppState.appContext
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// All three checks must pass; with no active network the result is false.
		return ((activeNetwork != null)
			&& activeNetwork.isConnected()
			&& activeNetwork.isAvailable());
	}

	public static JSONObject fetchJson(
		String url)
		throws IOException, JSONException
	{
		JSONObject ret = null;
		InputStream content = openUrlStream(url);
		// The text is read before the stream closes. When openUrlStream failed the text is "", and
		// new JSONObject("") throws JSONException, so a failed fetch surfaces as that exception.
		String contentStr = readStream(content);
		if (content != null)
		{
			content.close();
		}
		DebugLog.logDebug(contentStr);
		ret = new JSONObject(contentStr);
		return ret;
	}

	/**
	 * A null stream gives "". available() only sizes the buffer, and reading continues until end
	 * of stream. The stream is not closed here. All bytes are decoded at once, with the platform
	 * default charset.
	 */
	public static String readStream(
		InputStream content)
		throws IOException
	{
		if (content != null)
		{
			int available = content.available();
			ByteArrayOutputStream contentString =
				new ByteArrayOutputStream(available);
			byte[] tempBuffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = content.read(tempBuffer)) >= 0)
			{
				contentString.write(tempBuffer, 0, bytesRead);
			}
			return contentString.toString();
		} else
			return "";
	}

	public static String toJsonString(Map<String, String> map)
	{
		StringBuilder returnString = new StringBuilder();

		// Entries follow the map's iteration order and every value is written as a string; a=1,
		// b=2 gives {"a": "1","b": "2"}, and an empty map gives {}.
		for (String key : map.keySet())
		{
			if (returnString.length() > 0)
			{
				returnString.append(",");
			}
			returnString.append("\"" + key +
				"\": \"" + map.get(key) + "\"");

		}
		returnString.insert(0, "{");
		returnString.append("}");

		return returnString.toString();
	}

	public static boolean valuesDiffer(Object a, Object b)
	{
		// True only when a is null and b is not, or when both are Strings or both are Shorts and
		// they are unequal; any other pair, a non-null a with a null b or mixed types included,
		// gives false.
		boolean result = false;

		// Both null - do nothing
		if ((a == null) && (b == null))
		{
			result = false;
		}

		// a null - b not null - store
		else if ((a == null) && (b != null))
		{
			result = true;
		}

		// test type
		else if ((a instanceof String) && (b instanceof String))
		{
			result = !((String)a).equals((String)b);
		}

		else if ((a instanceof Short) && (b instanceof Short))
		{
			if (!a.equals(b))
			{
				result = true;
			}
		}

		return result;
	}
}
