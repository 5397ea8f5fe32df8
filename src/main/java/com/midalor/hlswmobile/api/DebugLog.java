/*
 * Gates exception traces and Android log output on the global AppState.debugMode flag, so nothing
 * is printed unless it is set.
 */
package com.midalor.hlswmobile.api;

import android.util.Log;

import com.midalor.hlswmobile.AppState;

public final class DebugLog {

	public static void logException(
		Exception e)
	{
		if (AppState.debugMode)
			e.printStackTrace();
	}

	/**
	 * Debug, info and warning messages share one fixed tag and differ only in log level.
	 */
	public static void logDebug(
		String message)
	{
		if (AppState.debugMode)
			Log.d("HLSW", message);
	}

	public static void logInfo(
		String message)
	{
		if (AppState.debugMode)
			Log.i("HLSW", message);
	}

	public static void logWarning(
		String message)
	{
		if (AppState.debugMode)
			Log.w("HLSW", message);
	}

}
