/*
 * Names the preference keys the app reads and writes, such as the last latitude and longitude, the
 * zoom scale and city data, and holds one shared MapDataManager reference. The keys are non-final
 * statics, and storage stays null until a caller assigns it.
 */
package com.qualelin.map.db;

import com.qualelin.map.storage.MapDataManager;

/**
 * 用户偏好设置键值
 *
 */
public class PrefKeys {
    public static MapDataManager storage = null;

    public static String friendTipKey = "friendtip";
    public static String noNetworkTipKey = "nonetworktip";
    public static String screenWakeKey = "screenwake";
    public static String autoGetPosKey = "autogetpos";
    public static String firstTimeUseKey = "firsttimeuse";
    public static String firstUseKey = "firstuse";
    public static String lastLatKey = "lastLat";
    public static String lastLonKey = "lastLon";
    public static String zoomScaleKey = "zoomscale";
    public static String cityNameKey = "cityname";
    public static String changeCityInfoKey = "changeCityInfo";
    public static String locationCityInfoKey = "locationCityInfo";
    
}
