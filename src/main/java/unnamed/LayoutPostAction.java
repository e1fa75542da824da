package unnamed;

import com.qualelin.truevision.StreetView;

/**
 * After the street view changed size, the gallery lays its pictures out again for the new size.
 */
public class LayoutPostAction implements Runnable {
	final StreetView view;

	public LayoutPostAction(StreetView view) {
		this.view = view;
	}

	public void run() {
		StreetView.getGallery(view).refresh();
	}
}
