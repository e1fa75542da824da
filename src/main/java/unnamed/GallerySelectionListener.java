/*
 * Reacts to finished loads in the gallery. It keeps the selection on the current station item and
 * reports completion to the load callback. When the loaded frame is the selected frame of the
 * current station, it drops the old back bitmaps, resets the adapter and requests every tile of
 * that frame that is not yet marked loaded.
 */
package unnamed;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.DMIGallery;
import com.qualelin.truevision.LoadListener;

public class GallerySelectionListener implements LoadListener {
    final DMIGallery gallery;

    public GallerySelectionListener(DMIGallery parent) {
        gallery = parent;
    }

    @Override
    public void onLoaded(int index, String tileIndex) {
        // Nothing happens until the gallery has a current item.
        if (DMIGallery.getCurrentItem(gallery) != null) {
            gallery.setSelection(DMIGallery.getCurrentItem(gallery).getPosition());
            // onLoadFinish fires only for the item's own position, and only when a callback is
            // registered.
            if (index == DMIGallery.getCurrentItem(gallery).getPosition() && DMIGallery.getCallback(gallery) != null) {
                DMIGallery.getCallback(gallery).onLoadFinish();
            }

            String currentIndex = DMIGallery.getCurrentItem(gallery).getStationId();
            // Tiles are requested only when the load matches both the selected position and the
            // current station id, so loads for any other frame or station stop here.
            if (index == gallery.getSelectedItemPosition() && tileIndex.equals(currentIndex)) {
                gallery.loadCodes(currentIndex);
                // index must be within both the codes array and the frame list, or these lookups
                // throw.
                String fileName = DMIGallery.getCodes(gallery)[index];
                String resolvedTileIndex = null;

                // If resolving fails, the stack trace is printed and the loop below still runs
                // with a null resolved index.
                try {
                    resolvedTileIndex = TrueVisionUtil.resolveNameWith(tileIndex, fileName);
                } catch (ApiException ex) {
                    ex.printStackTrace();
                }

                final String directory = DMIGallery.getCurrentItem(gallery).getStationId();
                TileInfo tileInfo = TileSettings.mmsTiles;
                TileFrame tileFrame = (TileFrame) DMIGallery.getImageList(gallery).getFrames().get(index);

                if (DMIGallery.getScrollCallback(gallery) != null) {
                    DMIGallery.getScrollCallback(gallery).notifyChanged();
                }

                DMIGallery.getImageList(gallery).recycleBackBitmaps();
                DMIGallery.getAdapter(gallery).reset();
                DMIGallery.getAdapter(gallery).notifyDataSetChanged();
                // Needs at least three cameras on the current item, or get throws.
                String heads = ((CameraInfo) DMIGallery.getCurrentItem(gallery).getCameras().get(0)).getCode() + ":"
                        + ((CameraInfo) DMIGallery.getCurrentItem(gallery).getCameras().get(1)).getCode() + ":"
                        + ((CameraInfo) DMIGallery.getCurrentItem(gallery).getCameras().get(2)).getCode();

                // Tile grid of 5 rows by 6 columns; tiles marked 1 are already loaded
                for (int row = 0; row < 5; ++row) {
                    for (int col = 0; col < 6; ++col) {
                        // mask is indexed column first, which matches TileFrame's 6 by 5 array.
                        if (tileFrame.mask[col][row] != 1) {
                            String mode = DMIGallery.getCurrentItem(gallery).getMode();
                            gallery.buildImageUrl(directory, resolvedTileIndex, row, col, 3, mode);
                            // Uses the camera at position index, so index must also be a valid
                            // camera position; the fixed argument 3 is passed to both calls.
                            DMIGallery.getImageSource(gallery).loadPrimary(tileIndex, index, row, col, 3, mode, ((CameraInfo) DMIGallery.getCurrentItem(gallery).getCameras().get(index)).getCode());
                        }
                    }
                }
            }

        }
    }
}
