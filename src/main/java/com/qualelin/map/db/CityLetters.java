package com.qualelin.map.db;

/**
 * Initial letters that group the city lists (city_spell in city.db), the screen size read at
 * start and the debug-log switch.
 */
public class CityLetters {
    public static boolean debug = false;
    public static int screenWidth, screenHeight;
    public static char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
