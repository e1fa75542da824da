package unnamed;

import java.util.Date;

/**
 * One TrueMapCamera document: a camera of a vehicle (VID) with its check date, number, photo size
 * and calibration. Only the identity, size and yaw are read; the rest is kept as given.
 */
public class CameraRecord {
	private String cameraId;
	private Date date;
	private String code;
	private ImageSize size;
	private float[] view;
	private int col;
	private int row;
	private float[] calibration;
	private float angle;
	private String pair;
	private int mobileFlag;

	public void setValues(String vid, Date checkDate, String cameraNo, ImageSize pixel, float hView, float wView, float purView,
			int col, int row, float f, float x0, float y0, float ky, float dx, float dy, float k1, float k2, float k3,
			float p1, float p2, float p3, float p4, float ax, float ay, float az, float aYaw, float aPitch, float aRoll,
			float rx, float ry, float rz, float rYaw, float rPitch, float rRoll, String pair) {
		this.cameraId = vid;
		this.date = checkDate;
		this.code = cameraNo;
		this.size = pixel;
		this.view = new float[]{hView, wView, purView};
		this.col = col;
		this.row = row;
		this.calibration = new float[]{f, x0, y0, ky, dx, dy, k1, k2, k3, p1, p2, p3, p4, ax, ay, az, aYaw, aPitch, aRoll,
				rx, ry, rz, rYaw, rPitch, rRoll};
		this.angle = aYaw;
		this.pair = pair;
	}

	public void setMobileFlag(int mobileFlag) {
		this.mobileFlag = mobileFlag;
	}

	public String getCameraId() {
		return cameraId;
	}

	public Date getDate() {
		return date;
	}

	public String getCode() {
		return code;
	}

	public ImageSize getSize() {
		return size;
	}

	/**
	 * The camera's yaw, in radians.
	 */
	public double getAngle() {
		return angle;
	}

	/**
	 * A record has nothing derived to refresh.
	 */
	public void update() {
	}
}
