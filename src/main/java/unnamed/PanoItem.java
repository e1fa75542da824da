package unnamed;

/**
 * One arrow of the panorama: the station it leads to (label), the road name shown on it, and its
 * angle relative to the station heading.
 */
public class PanoItem {
	private String label;
	private String linkId;
	private double bearing;
	private double relativeAngle;
	private double distance;
	private double height;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public void setBearing(double bearing) {
		this.bearing = bearing;
	}

	public double getAngle() {
		return relativeAngle;
	}

	public void setRelativeAngle(double relativeAngle) {
		this.relativeAngle = relativeAngle;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Height of the arrow's end above the station; the stations give none, so it is 0.
	 */
	public double getHeight() {
		return height;
	}
}
