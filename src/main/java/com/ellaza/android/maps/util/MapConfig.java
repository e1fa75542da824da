/*
 * Holds the map client's global settings as mutable static fields, filled by a static initializer
 * that also works out the platform SDK version and the per-level scale tables. selectHost()
 * restores the last chosen image host from private preferences, then starts one ping thread per
 * candidate host. Those threads call saveHost() to switch imgHost and store the winner's index for
 * the next launch. Because the switch happens on background threads, imgHost can change while
 * other code reads it.
 */
package com.ellaza.android.maps.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ellaza.android.maps.common.NetworkStats;

import java.lang.reflect.Field;

public class MapConfig {
	public static String mapHost;
	public static String wimgHost;
	public static String extraHost;
	public static final int sdkVersion;
	public static boolean enabled = true;
    public static String imgHost;  
	public static String mobilePath = "/mobile/cn/";    	
	public static int timeoutSeconds = 300;
	/**
	 * Copied from timeoutSeconds once at class load, giving 300; later changes to timeoutSeconds
	 * do not affect it.
	 */
	public static int cachedTimeout = MapConfig.timeoutSeconds; 
	public static int failCount = 0;
	public static int successCount = 0;
	private static final int[] scaleDistances;
	private static final int[] scaleTolerances;
	private static final int[] levelOffsets;
	/**
	 * Defaults to false, in which case selectHost() does nothing.
	 */
	public static boolean hostSelectEnabled;
	
	public static String[] imgHosts = { "http://wimg1.acme.example", "http://wimg2.acme.example", "http://wimg3.acme.example"};
	public static String altImgHost;
	public static String tilePath = "/maplite/mapbank/emg/cn/";
	public static String pathSegment;
	public static String imgBaseUrl;
	public static String lukuangUrl;
	public static String extraLayerPath;

	
	/**
	 * The three level tables each have 15 entries, so valid levels are 0 through 14. The getters
	 * do not check the range and throw ArrayIndexOutOfBoundsException outside it.
	 */
	public static int getLevelCount() {
		return scaleDistances.length;
	}

	public static int getScale(int level) {
		return scaleDistances[level];
	}
	
	public static int getTolerance(int level) {
		return scaleTolerances[level];
	}
	
	public static int getOffset(int level) {
		return levelOffsets[level];
	}

	public static void selectHost(Context content) {
		if(hostSelectEnabled){
			try {
				SharedPreferences sp = content.getSharedPreferences("MAPBAR_IMG_HOST", Context.MODE_PRIVATE);
				if(sp != null) {
					// A saved index is applied only while it is still within the host list.
					int index = sp.getInt("index", 0);
					if(index < imgHosts.length) {
						imgHost = imgHosts[index];
					}	
						
				}
	
				// Probing runs even when the saved index was out of range.
				probeHosts(content, sp);
			} catch (Exception e) {
			}
		}
	}
	
	private static void probeHosts(Context context,
			SharedPreferences preferences) {
		PingResult pingResult = new PingResult();
		// The starting best of 100000 ms lets any host that answers enough pings win the first
		// comparison.
		pingResult.setAverage(100000.0D);
		for (int i = 0; i < imgHosts.length; i++) {
			String host = imgHosts[i];			
			startPing(context, preferences, i, host, pingResult, 1);
		}
		
	}
	
	private static void startPing(final Context context,
			final SharedPreferences sp, final int i, String host,
			PingResult pingResult, final int retry) {
		new Thread(new HostPinger(host, pingResult, sp, i)).start();
	}	
	
	/**
	 * Synchronized on the class so the host and its address change together and preference writes
	 * do not interleave. commit() writes synchronously on the calling ping thread.
	 */
	static synchronized void saveHost(String host, String mapname,
			SharedPreferences preferences, int host_index) {
		imgHost = host;
		NetworkStats.imgHostAddress = mapname;

		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("index", host_index);
			editor.commit();
		}
	}	
	
    static {
		int version = 3;
		try {
			// Falls back to 3 if parsing fails. SDK_INT is read reflectively, and any error there
			// keeps the parsed value.
			version = Integer.parseInt(Build.VERSION.SDK);
			Build.VERSION vinfo = new Build.VERSION();

			Class<?> build = vinfo.getClass();
			if (build != null) {
				Field f = build.getField("SDK_INT");
				if (f != null) {
					version = f.getInt(vinfo);
				}

			}

		} catch (Error e) {
		} catch (Exception e) {
		}
		sdkVersion = version;    	
    	
    	lukuangUrl = "http://lukuang.acme.example";
    	altImgHost = "http://tiles.acme.example";
    	extraLayerPath = "maplite/mapbank/maplayer/extralayer/";
        pathSegment = "/02/";        
        imgBaseUrl = imgHosts[0]+"/";
    			
    	// Distances shrink as the level grows, and each tolerance is 80% of its distance, e.g.
    	// 4500000 gives 3600000 and 100 gives 80.
    	scaleDistances = new int[] { 4500000, 2000000, 1000000, 500000, 250000,
				100000, 50000, 25000, 10000, 5000, 2500, 1000, 500, 250, 100 };
		scaleTolerances = new int[] { 3600000, 1600000, 800000, 400000, 200000,
				80000, 40000, 20000, 8000, 4000, 2000, 800, 400, 200, 80 };
		levelOffsets = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		// Default host until selectHost() restores or probes another.
		imgHost = imgHosts[0];
    }	
}
