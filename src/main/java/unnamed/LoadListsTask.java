package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

import java.util.List;

/**
 * Holds the four lists as given and passes them to the renderer in one setOverlayData call when run.
 */
public class LoadListsTask implements Runnable {
	final PLSurfaceView view;

	private final List ids;
	private final List labels;
	private final List positions;
	private final List attributes;

	public LoadListsTask(PLSurfaceView view, List ids,
			List labels, List positions, List attributes) {
		this.view = view;
		this.ids = ids;
		this.labels = labels;
		this.positions = positions;
		this.attributes = attributes;
	}

	public void run() {
		PLSurfaceView.getRenderer(this.view).setOverlayData(this.ids, this.labels, this.positions, this.attributes);
	}
}
