/*
 * Measures elapsed wall-clock milliseconds from construction or from the last restart, which
 * returns this so a reset can be chained with a read.
 */
package com.midalor.hlswmobile.api;

public final class Stopwatch {

	private long startMillis = 0;

	public Stopwatch()
	{
		restart();
	}

	public final long getElapsedMillis()
	{

		return (System.currentTimeMillis() - startMillis);
	}

	public final Stopwatch restart()
	{
		startMillis = System.currentTimeMillis();

		return this;
	}

}
