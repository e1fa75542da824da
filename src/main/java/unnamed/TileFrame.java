/*
 * Holds one gallery frame: a front bitmap, a back bitmap and a 6 by 5 mask of tile states.
 * Releasing a non-null back bitmap through any of the three release methods also zeroes the whole
 * mask, so every tile counts as not loaded again. Releasing only the front bitmap leaves the mask
 * as it is.
 */
package unnamed;

import android.graphics.Bitmap;

public class TileFrame {
    private int index;
    /**
     * Indexed [column][row], with 6 columns and 5 rows; GallerySelectionListener skips tiles whose
     * entry is 1.
     */
    public int[][] mask;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    public TileFrame() {
        this.mask = new int[6][5];
    }

    public Bitmap getFrontBitmap() {
        return frontBitmap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFrontBitmap(Bitmap bitmap) {
        this.frontBitmap = bitmap;
    }

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public void setBackBitmap(Bitmap bitmap) {
        this.backBitmap = bitmap;
    }

    /**
     * Clears both references without recycling the bitmaps.
     */
    public void clearBitmaps() {
        if (frontBitmap != null) {
            if (!frontBitmap.isRecycled());
            frontBitmap = null;
        }

        if (backBitmap != null) {
            if (!backBitmap.isRecycled());
            backBitmap = null;
            for (int index = 0; index < 6; ++index) {
                for (int count = 0; count < 5; ++count) {
                    mask[index][count] = 0;
                }

            }
        }

    }

    /**
     * Recycles each bitmap unless it is already recycled, then clears the reference.
     */
    public void recycleBitmaps() {
        if (frontBitmap != null) {
            if (!frontBitmap.isRecycled()) {
                frontBitmap.recycle();
            }

            frontBitmap = null;
        }

        if (backBitmap != null) {
            if (!backBitmap.isRecycled()) {
                backBitmap.recycle();
            }

            backBitmap = null;
            for (int i = 0; i < 6; ++i) {
                for (int j = 0; j < 5; ++j) {
                    mask[i][j] = 0;
                }
            }

        }
    }

    /**
     * Same as recycleBitmaps, but keeps the front bitmap.
     */
    public void recycleBackBitmap() {
        if (backBitmap != null) {
            if (!backBitmap.isRecycled()) {
                backBitmap.recycle();
            }

            backBitmap = null;

            for (int i = 0; i < 6; ++i) {
                for (int j = 0; j < 5; ++j) {
                    mask[i][j] = 0;
                }
            }
        }
    }
}
