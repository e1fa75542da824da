package unnamed;

import android.widget.CompoundButton;

import com.qualelin.truevision.GalleryScrollListener;
import com.qualelin.truevision.StreetView;

/**
 * The street view's toggle button shows or hides the map's controls, like a tap on the picture.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final StreetView view;

	public CheckedChangeListener(StreetView view) {
		this.view = view;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		GalleryScrollListener listener = StreetView.getRefreshListener(view);
		if (listener != null)
			listener.onReady();
	}
}
