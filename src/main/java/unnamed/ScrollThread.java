package unnamed;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

/**
 * Slides DMIOnline's photo from startX to targetX in 20 steps of 15 ms, then lets the user scroll
 * again. Past an edge (directions 3 and 4) it then opens the next or the previous camera.
 */
public class ScrollThread extends Thread {
	private static final int STEPS = 20;
	final DMIOnline online;
	public volatile boolean stopped;
	private double startX;
	private double targetX;
	private int direction;

	public ScrollThread(DMIOnline online) {
		this.online = online;
	}

	public void animateTo(double startX, double startY, double targetX, int direction) {
		this.startX = startX;
		this.targetX = targetX;
		this.direction = direction;
	}

	public void run() {
		for (int i = 1; i <= STEPS && !stopped; i++) {
			online.setOffsetX(startX + (targetX - startX) * i / STEPS);
			online.postInvalidate();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (stopped)
			return;
		online.post(new Runnable() {
			public void run() {
				online.setScrollEnabled(true);
				try {
					if (direction == 3)
						online.loadNext();
					else if (direction == 4)
						online.loadPrevious();
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
