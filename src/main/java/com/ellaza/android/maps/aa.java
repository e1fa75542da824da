package com.ellaza.android.maps;

/**
 * An item of an item overlay: a point with a title and a snippet.
 */
public class aa {
	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public aa(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String a() {
		return title;
	}

	public GeoPoint b() {
		return point;
	}
}
