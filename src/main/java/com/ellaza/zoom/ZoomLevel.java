/*
 * Fixed table of 14 zoom levels, 0 to 13, each with an integer base scale; fromLevel, getNext and
 * getPrevious return null outside that range, and scaleRatioTo compares two levels' base scales.
 */
package com.ellaza.zoom;

import com.ellaza.android.maps.util.MapConfig;

public final class ZoomLevel {
	private static final ZoomLevel[] LEVELS = new ZoomLevel[14];
	static {
		int base_scale = 20;
		for (int i = 0; i <= 13; i++) {
			LEVELS[i] = new ZoomLevel(i, base_scale);
			// Level 0 starts at 20; each next scale is the previous one times getScale(i) over
			// getScale(i+1), truncated to int.
			base_scale = (int) ((float) base_scale * MapConfig.getScale(i) / MapConfig.getScale(i + 1));
		}
	}
	private final int level;
	private final int baseScale;

	private ZoomLevel(int level, int scale) {
		this.level = level;
		baseScale = scale;
	}

	public static ZoomLevel fromLevel(int level) {
		if (level < 0 || level > 13) {
			return null;
		}
		return LEVELS[level];
	}

	public float scaleRatioTo(ZoomLevel other) {
		// 注意相除的都是float类型
		return other.baseScale / (float) this.baseScale;
	}

	public int getLevel() {
		return level;
	}

	public ZoomLevel getNext() {
		return ZoomLevel.fromLevel(level + 1);
	}

	public boolean isHigherThan(ZoomLevel other) {
		return level > other.level;
	}

	public ZoomLevel getPrevious() {
		return ZoomLevel.fromLevel(level - 1);
	}

	public String toString() {
		return super.toString();
	}
}
