package unnamed;

import com.qualelin.truevision.ClearListener;
import com.qualelin.truevision.StreetView;

/**
 * The sharp tiles of a gallery picture are about to replace its preview.
 */
public class GalleryLoadListener implements ScrollCallback {
	final StreetView view;

	public GalleryLoadListener(StreetView view) {
		this.view = view;
	}

	public void notifyChanged() {
		ClearListener listener = StreetView.getClearListener(view);
		if (listener != null)
			listener.onClear();
	}
}
