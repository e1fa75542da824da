package unnamed;

import com.qualelin.truevision.MyImageView;

/**
 * One step of MyImageView's animated vertical scroll: speed pixels per millisecond until duration
 * has passed; scrollOffset holds the distance scrolled so far.
 */
public class ZoomFrame implements Runnable {
	private final MyImageView view;
	private final float duration;
	private final long startTime;
	private final float speed;

	public ZoomFrame(MyImageView view, float duration, long startTime, float speed) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.speed = speed;
	}

	public void run() {
		float elapsed = Math.min(duration, System.currentTimeMillis() - startTime);
		float target = speed * elapsed;
		view.scroll(0, target - view.scrollOffset);
		view.scrollOffset = target;
		if (elapsed < duration)
			view.handler.post(this);
	}
}
