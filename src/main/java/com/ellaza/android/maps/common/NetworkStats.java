package com.ellaza.android.maps.common;

/**
 * Request timings and the chosen image host, written by HttpTask and MapConfig.
 */
public class NetworkStats {
	public static String imgHostAddress;
	public static int maxElapsed;
	/** 0 until the first sample. */
	public static int minElapsed;
	public static int requestCount;
	public static long totalElapsed;
}
