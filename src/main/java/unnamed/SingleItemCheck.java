/*
 * Reports true when the gallery's first and last visible positions are equal, meaning only one
 * item is visible.
 */
package unnamed;

import com.qualelin.truevision.DMIGallery;

public class SingleItemCheck implements ItemCheck {
    final DMIGallery gallery;

    public SingleItemCheck(DMIGallery parent) {
        gallery = parent;
    }

    @Override
    public boolean isSingleVisible() {
        return gallery.getFirstVisiblePosition() == gallery.getLastVisiblePosition();
    }
}
