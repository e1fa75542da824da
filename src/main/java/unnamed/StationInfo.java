package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One street-view station as StationParser reads it from a TrueMapStation document. B and L are
 * latitude and longitude, H the altitude, Yaw the heading; the data type is 0 (none), 2 (photo set)
 * or 3..6 (panorama kinds C..F).
 */
public class StationInfo {
	private String stationId;
	private double x;
	private double y;
	private double l;
	private double b;
	private double h;
	private double yaw;
	private double pitch;
	private double roll;
	private String segmentGuid;
	private String guid;
	private int sortIdx;
	private int direction;
	private int dataType;
	private String dataTypeCode;
	private String extend;
	private String previous;
	private String next;
	private String prevGuid;
	private String nextGuid;
	private String vid;
	private String address;
	private String cityCode;
	private int versionNum;
	private int imgNos;
	private boolean hasMarkerNum;
	private boolean hasHistory;
	private boolean hasWideImg;
	private boolean hasNarrowImg;
	private boolean hasSinglePano;
	private boolean hasSequencePano;
	private boolean hasPortableImg;
	private boolean hasReversImg;
	private List cameraSet = new ArrayList();
	private List junctionItems = new ArrayList();
	private List tiles = new ArrayList();
	private boolean detailed;
	private double distance;
	private double prevLatitude;
	private double prevLongitude;
	private double nextLatitude;
	private double nextLongitude;
	// gallery position to show, the middle camera unless a step set another
	private int page = 1;

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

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

	public void setH(double h) {
		this.h = h;
	}

	public double getHeading() {
		return yaw;
	}

	public void setYaw(double yaw) {
		this.yaw = yaw;
	}

	public void setPitch(double pitch) {
		this.pitch = pitch;
	}

	public void setRoll(double roll) {
		this.roll = roll;
	}

	public String getSegmentGuid() {
		return segmentGuid;
	}

	public void setSegmentGuid(String segmentGuid) {
		this.segmentGuid = segmentGuid;
	}

	public String getGuid() {
		return guid;
	}

	public int getSortIdx() {
		return sortIdx;
	}

	public void setSortIdx(int sortIdx) {
		this.sortIdx = sortIdx;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDataType(String dataTypeCode) {
		this.dataTypeCode = dataTypeCode;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getPrevId() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	/**
	 * Positions of the previous and next stations. A station document names its neighbours but
	 * does not place them, and PLSurfaceView draws their arrows straight behind and ahead, so
	 * nothing looks them up and they stay 0.
	 */
	public double getPrevLatitude() {
		return prevLatitude;
	}

	public double getPrevLongitude() {
		return prevLongitude;
	}

	public double getNextLatitude() {
		return nextLatitude;
	}

	public double getNextLongitude() {
		return nextLongitude;
	}

	public String getNextId() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setPrevGuid(String prevGuid) {
		this.prevGuid = prevGuid;
	}

	public void setNextGuid(String nextGuid) {
		this.nextGuid = nextGuid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The city code names the image store: it is the path part after the tile prefix.
	 */
	public String getMode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}

	public void setImgNos(int imgNos) {
		this.imgNos = imgNos;
	}

	public void setHasMarkerNum(boolean hasMarkerNum) {
		this.hasMarkerNum = hasMarkerNum;
	}

	public void setHasHistory(boolean hasHistory) {
		this.hasHistory = hasHistory;
	}

	public void setHasWideImg(boolean hasWideImg) {
		this.hasWideImg = hasWideImg;
	}

	public void setHasNarrowImg(boolean hasNarrowImg) {
		this.hasNarrowImg = hasNarrowImg;
	}

	public void setHasSinglePano(boolean hasSinglePano) {
		this.hasSinglePano = hasSinglePano;
	}

	public void setHasSequencePano(boolean hasSequencePano) {
		this.hasSequencePano = hasSequencePano;
	}

	public void setHasPortableImg(boolean hasPortableImg) {
		this.hasPortableImg = hasPortableImg;
	}

	public void setHasReversImg(boolean hasReversImg) {
		this.hasReversImg = hasReversImg;
	}

	/**
	 * Left, centre and right camera of a photo set.
	 */
	public List getCameras() {
		return cameraSet;
	}

	public void setCameraSet(List cameraSet) {
		this.cameraSet = cameraSet;
	}

	public List getJunctions() {
		return junctionItems;
	}

	public void setJunctionItems(List junctionItems) {
		this.junctionItems = junctionItems;
	}

	/**
	 * Preview image URLs, one per gallery frame.
	 */
	public List getTiles() {
		return tiles;
	}

	public void setTiles(List tiles) {
		this.tiles = tiles;
	}

	/**
	 * A station reached by a step along the street keeps the view's orientation.
	 */
	public boolean isOrientationReset() {
		return !detailed;
	}

	public void setDetailed(boolean detailed) {
		this.detailed = detailed;
	}

	/**
	 * Distance from the point searched at; the station database does not report it.
	 */
	public double getDistance() {
		return distance;
	}

	public int getPosition() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
