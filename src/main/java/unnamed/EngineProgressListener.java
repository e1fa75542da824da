package unnamed;

import android.view.View;

import com.qualelin.truevision.StreetView;

/**
 * Shows the spinner while a station or its first picture is on the way.
 */
public class EngineProgressListener {
	final StreetView view;

	public EngineProgressListener(StreetView view) {
		this.view = view;
	}

	public void onProgress(boolean loading) {
		StreetView.getProgressBar(view).setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
