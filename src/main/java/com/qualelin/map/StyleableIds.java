/*
 * Holds five public arrays of attribute ids, each kept in ascending order. When one is passed to
 * obtainStyledAttributes, the returned values are indexed by position in that array, so inserting
 * or reordering entries shifts every index after the change.
 */
package com.qualelin.map;

//Attrs
public final class StyleableIds
{
    public static final int[] iconAttrs = { 16842948, 16842964, 2130771974, 2130771976, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
    public static final int[] markerAttrs = { 16842964, 2130771974, 2130771975, 2130771976, 2130771977, 2130771983, 2130771984 };
    public static final int[] cameraAttrs = { 16842901, 16842904, 16842964, 2130771975, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995 };
    public static final int[] textAttrs = { 16842964, 2130771975, 2130771996, 2130771997, 2130771998 };
    public static final int[] gestureAttrs = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973 };
}
