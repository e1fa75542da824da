package unnamed;

import com.qualelin.truevision.MyImageView;

/**
 * One step of MyImageView's animated zoom: the scale grows by increment per millisecond from
 * startScale until duration has passed.
 */
public class AnimationFrame implements Runnable {
	private final MyImageView view;
	private final float duration;
	private final long startTime;
	private final float startScale;
	private final float increment;
	private final float focalX;
	private final float focalY;

	public AnimationFrame(MyImageView view, float duration, long startTime, float startScale, float increment, float focalX, float focalY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.increment = increment;
		this.focalX = focalX;
		this.focalY = focalY;
	}

	public void run() {
		float elapsed = Math.min(duration, System.currentTimeMillis() - startTime);
		view.zoomTo(startScale + increment * elapsed, focalX, focalY);
		if (elapsed < duration)
			view.handler.post(this);
	}
}
