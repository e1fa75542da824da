package unnamed;

import android.view.View;

import com.qualelin.truevision.StreetView;

/**
 * A photo set starts loading: the gallery fetches its three pictures while the spinner turns.
 */
public class GalleryItemListener implements LoadCallback {
	final StreetView view;

	public GalleryItemListener(StreetView view) {
		this.view = view;
	}

	public void onLoadStart() {
		StreetView.getProgressBar(view).setVisibility(View.VISIBLE);
		StreetView.getGallery(view).refresh();
	}

	public void onLoadFinish() {
		StreetView.getProgressBar(view).setVisibility(View.GONE);
	}

	public void onLoadError() {
		StreetView.getProgressBar(view).setVisibility(View.GONE);
	}
}
