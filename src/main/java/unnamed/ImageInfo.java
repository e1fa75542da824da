package unnamed;

import java.util.Date;

/**
 * The cameras of one vehicle (camera id = VID) over a day: their numbers joined in one code
 * ("315": left, centre, right), the photo size, the last camera's angle and the time span.
 */
public class ImageInfo {
	private String cameraId;
	private String code;
	private Date date;
	private Date time;
	private ImageSize size;
	private double angle;

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public ImageSize getSize() {
		return size;
	}

	public void setSize(ImageSize size) {
		this.size = size;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	/**
	 * Keeps the span ordered: the earlier of date and time becomes time.
	 */
	public void update() {
		if (date != null && time != null && date.before(time)) {
			Date earlier = date;
			date = time;
			time = earlier;
		}
	}
}
