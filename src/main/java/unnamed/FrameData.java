package unnamed;

/**
 * One downloaded image: the station it belongs to, its map type, and where it goes: index -1 is a
 * whole preview, otherwise the level (cube face or gallery frame) and the tile's row and column.
 */
public class FrameData {
	private byte[] data;
	private String url;
	private String version;
	private String stationId;
	private int index;
	private int tileX;
	private int tileY;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setType(String version) {
		this.version = version;
	}

	public String getStationId() {
		return stationId;
	}

	public void setKey(String stationId) {
		this.stationId = stationId;
	}

	public int getIndex() {
		return index;
	}

	public void setLevel(int index) {
		this.index = index;
	}

	public int getTileX() {
		return tileX;
	}

	public void setRow(int tileX) {
		this.tileX = tileX;
	}

	public int getTileY() {
		return tileY;
	}

	public void setColumn(int tileY) {
		this.tileY = tileY;
	}
}
