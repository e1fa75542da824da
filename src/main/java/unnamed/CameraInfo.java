package unnamed;

/**
 * One camera of a photo-set station: its number (the image id's middle part), image size and yaw.
 */
public class CameraInfo {
	private String cameraNo;
	private int width;
	private int height;
	private double yaw;

	public String getCode() {
		return cameraNo;
	}

	public void setCameraNo(String cameraNo) {
		this.cameraNo = cameraNo;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getYaw() {
		return yaw;
	}

	public void setYaw(double yaw) {
		this.yaw = yaw;
	}
}
