package com.qualelin.map.request;

/**
 * One URL to fetch and the JsonParser type its reply is parsed with.
 */
public class RequestItem {
	private final String url;
	private final int type;

	public RequestItem(String url, int type) {
		this.url = url;
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return url;
	}
}
