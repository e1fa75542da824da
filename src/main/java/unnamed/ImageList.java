package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's pictures: one TileFrame per camera of the station shown, the station id and the
 * preview URL of each camera.
 */
public class ImageList {
	private final List frames = new ArrayList();
	private String id;
	private List tiles = new ArrayList();

	public List getFrames() {
		return frames;
	}

	public String getId() {
		return id;
	}

	/**
	 * A new station: the pictures of the old one are dropped.
	 */
	public void setId(String id) {
		if (this.id != null && !this.id.equals(id))
			reset();
		this.id = id;
	}

	public List getTiles() {
		return tiles;
	}

	public void setTiles(List tiles) {
		this.tiles = tiles;
	}

	/**
	 * No station: pictures recycled and nothing left to load.
	 */
	public void clear() {
		for (int i = 0; i < frames.size(); i++)
			((TileFrame) frames.get(i)).recycleBitmaps();
		id = null;
		tiles = new ArrayList();
	}

	public void reset() {
		for (int i = 0; i < frames.size(); i++)
			((TileFrame) frames.get(i)).clearBitmaps();
	}

	public void recycleBackBitmaps() {
		for (int i = 0; i < frames.size(); i++)
			((TileFrame) frames.get(i)).recycleBackBitmap();
	}
}
