package com.qualelin.share.data;

/**
 * What the street view offers to share: the text, the picture's address and how many pictures
 * there are.
 */
public class ShareInfo {
	private String content;
	private String imageUrl;
	private int imageCount;

	public ShareInfo(String content, String imageUrl, int imageCount) {
		this.content = content;
		this.imageUrl = imageUrl;
		this.imageCount = imageCount;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageCount() {
		return imageCount;
	}
}
