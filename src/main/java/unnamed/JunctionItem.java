package unnamed;

/**
 * A road leaving a station at a junction: the first station along it, its position and road name.
 * StreetView labels it forward, back, left or right of the current heading.
 */
public class JunctionItem {
	private double l;
	private double b;
	private double h;
	private double yaw;
	private String roadName;
	private String stationId;
	private String direction;

	public double getLongitude() {
		return l;
	}

	public void setL(double l) {
		this.l = l;
	}

	public double getLatitude() {
		return b;
	}

	public void setB(double b) {
		this.b = b;
	}

	public double getAltitude() {
		return h;
	}

	public void setYaw(double yaw) {
		this.yaw = yaw;
	}

	public String getLinkId() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getLabel() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
