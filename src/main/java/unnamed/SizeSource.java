/*
 * Supplies the gallery's current width and height as a new two-element array, width first.
 */
package unnamed;

import com.qualelin.truevision.DMIGallery;

public class SizeSource implements SizeProvider {
    final DMIGallery gallery;

    public SizeSource(DMIGallery parent) {
        gallery = parent;
    }

    @Override
    public int[] getSize() {
        return new int[]{gallery.getWidth(), gallery.getHeight()};
    }
}
