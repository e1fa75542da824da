/*
 * Process-wide static state shared by the map code: screen size and scale, the current location
 * and city, prompt and mode flags, string caches, and constant tables for POI categories, hot-spot
 * icons and zoom distances. Every field is a plain public static that callers such as MapUtils
 * read and write directly, with no locking.
 */
package com.qualelin.map.db;

import android.graphics.drawable.Drawable;

import com.qualelin.map.R;
import com.qualelin.map.entity.PoiPoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用程序全局状态
 *
 */
public class AppState {
    public static float mapScale;
    public static int screenWidth, screenHeight;
    /**
     * Null until assigned, and MapUtils.isNearCurrentLocation needs it set before it is called.
     */
    public static PoiPoint currentLocation;// 当前定位坐标
    public static String myLocationName = "我的位置";// 定位的名称
    public static boolean statusFlag = false;
    public static boolean wifiPromptShown, showTrueVision, networkPromptShown, streetViewOnMobile;
    /**
     * MapUtils.buildBusUrl uses this when its city argument is null.
     */
    public static String defaultCityName = "北京市";
    public static String currentCity;
    public static HashMap<String, String> nameCache = new HashMap<String, String>();
    public static HashMap<String, String> lookupCache = new HashMap<String, String>();

    public static ArrayList<Drawable> drawables = new ArrayList<Drawable>();
    public static HashMap<String, Integer> iconIds = new HashMap<String, Integer>();

    public static boolean modeFlag = false;
    public static boolean optionFlag = false;
    public static boolean flagE;

    /**
     * Parallel to poiCategoryIcons: both hold 20 entries, so index i names the category whose icon
     * is poiCategoryIcons[i].
     */
    public static final String[] poiCategories = {"超市", "公交站", "地铁站", "火车站", "学校", "美食", "酒店", "购物", "停车场",
            "加油站", "银行", "ATM", "电影院", "KTV", "网吧", "酒吧", "医院", "药店", "厕所", "更多",};
    /**
     * Holds 14 codes, fewer than the 20 category names above.
     */
    public static final String[] poiCategoryCodes = {"110", "120", "210", "220", "310", "320", "410", "420", "510", "520",
            "610", "620", "710", "720"};
    public static final int[] poiCategoryIcons = {R.drawable.icon_round_supermarket, R.drawable.icon_round_bus, R.drawable.icon_round_subway,
            R.drawable.icon_round_train, R.drawable.icon_round_school, R.drawable.icon_round_food, R.drawable.icon_round_hotel, R.drawable.icon_round_shopping, R.drawable.icon_round_park,
            R.drawable.icon_round_gas, R.drawable.icon_round_bank, R.drawable.icon_round_atm, R.drawable.icon_round_cinema, R.drawable.icon_round_ktv, R.drawable.icon_round_netbar
            , R.drawable.icon_round_bar, R.drawable.icon_round_hospital, R.drawable.icon_round_pharmacy, R.drawable.icon_round_toilet, R.drawable.icon_round_more};

    public static final int[] hotIcons = {R.drawable.icon_hot_1, R.drawable.icon_hot_2, R.drawable.icon_hot_3, R.drawable.icon_hot_4, R.drawable.icon_hot_5,
            R.drawable.icon_hot_6, R.drawable.icon_hot_7, R.drawable.icon_hot_8, R.drawable.icon_hot_9, R.drawable.icon_hot_10};

    //不同缩放级别对应的距离
    public final static int[] zoomDistances = new int[]{71800000, 31933330, 15966660, 7983330, 3990000, 1596660, 798330, 399000, 159660, 79830, 39760, 15960, 7980, 3990};
}//end class
