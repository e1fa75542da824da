/*
 * Makes the gallery position the user scrolls to the current station's page. When that frame's
 * front bitmap is already present, its position and station id go to
 * GallerySelectionListener.onLoaded.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.truevision.DMIGallery;

/**
 * A picture the user scrolls to becomes the station's position and loads its sharp tiles.
 */
public class SelectionListener implements AdapterView.OnItemSelectedListener {
	final DMIGallery gallery;

	public SelectionListener(DMIGallery gallery) {
		this.gallery = gallery;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		StationInfo item = DMIGallery.getCurrentItem(gallery);
		// Stops when there is no station, when the position is unchanged, or when there is no
		// frame at that index.
		if (item == null || position == item.getPosition() || position >= DMIGallery.getImageList(gallery).getFrames().size())
			return;
		item.setPage(position);
		if (((TileFrame) DMIGallery.getImageList(gallery).getFrames().get(position)).getFrontBitmap() != null)
			new GallerySelectionListener(gallery).onLoaded(position, item.getStationId());
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
