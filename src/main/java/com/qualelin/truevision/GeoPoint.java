package com.qualelin.truevision;

/**
 * Plain value holder. Heading can be set but has no getter, and level and imageId are stored as
 * given.
 */
public class GeoPoint {
	private double latitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	private double longitude;
	private double heading;
	private int level;
	private String imageId;
	public void setLevel(int level) {
		this.level = level;
	}


	public void setImageId(String imageId) {
		this.imageId = imageId;
	}


	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLevel() {
		return level;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}


	public String getImageId() {
		return imageId;
	}

	/**
	 * The station lookup writes the street-view type and picture through setType and setImageUrl;
	 * the search side reads them back as tv flag and thumbnail.
	 */
	private int tvFlag;
	private String thumbnailUrl;
	private String name;

	public void setType(int type) {
		this.tvFlag = type;
	}

	public int getTvFlag() {
		return tvFlag;
	}

	public void setImageUrl(String imageUrl) {
		this.thumbnailUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setName(String name) {
		this.name = name;
	}
}
