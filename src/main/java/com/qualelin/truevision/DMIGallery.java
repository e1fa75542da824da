package com.qualelin.truevision;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import java.util.Observable;
import java.util.Observer;

import com.qualelin.TV.error.ApiException;

import unnamed.GalleryAdapter2;
import unnamed.GallerySelectionListener;
import unnamed.GalleryGestureListener2;
import unnamed.ImageInfo;
import unnamed.ImageList;
import unnamed.LoadCallback;
import unnamed.ScrollCallback;
import unnamed.SelectionListener;
import unnamed.SingleItemCheck;
import unnamed.SizeSource;
import unnamed.StationInfo;
import unnamed.TileFrame;
import unnamed.TileInfo;
import unnamed.TileManager;
import unnamed.TileSettings;
import unnamed.TransformCallback;
import unnamed.TrueVisionUtil;

/**
 * It is a customization for Gallery and Observer view in order to
 * observing done from an Observable Object.
 * 
 */
public class DMIGallery extends Gallery implements Observer {

	/**
	 * It is the Gallery Adapter for this Gallery 
	 */
	private GalleryAdapter2 adapter;
	/**
	 * It is the TileManager for this Gallery
	 */
	private TileManager imageSource;
	/**
	 * It is the ImageList of Tiles for this Gallery Adapter
	 */
	private ImageList imageList;
	/**
	 * It is the interface for loading the tiles
	 */
	private LoadCallback callback;
	/**
	 * It is the interface for scrolling the tiles into the Gallery
	 */
	private ScrollCallback scrollCallback;

	/**
	 * It is the context that is used for creating this class
	 */
	private Context context;

	/**
	 * It is the View reference to the current selected File
	 */
	private MyImageView currentImage;
	/**
	 * It is the reference for the Selected position in the Adapter
	 */
	private int selectedPosition;
	/**
	 * It is the StationInfo reference to the current selected file in the
	 * Gallery
	 */
	private StationInfo currentItem;
	/**
	 * It is the reference to the ScrollListener
	 */
	private GalleryScrollListener scrollListener;
	float pinchStartDistance = 0;
	float pinchStartScale = 0;
	private String[] codes = new String[3];
	private TransformCallback touchCallback;
	private GestureDetector gestureDetector;

	public DMIGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setUnselectedAlpha(100.0f);
		// Only this constructor sets the selection listener. Every constructor creates
		// gestureDetector, and onTouchEvent uses it on every event.
		this.gestureDetector = new GestureDetector(new GalleryGestureListener2(
				this, null));
		this.setOnItemSelectedListener(new SelectionListener(this));
	}

	public DMIGallery(Context context) {
		super(context);
		this.context = context;
		this.gestureDetector = new GestureDetector(new GalleryGestureListener2(
				this, null));
	}

	public DMIGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.gestureDetector = new GestureDetector(new GalleryGestureListener2(
				this, null));
	}

	public static void setCurrentImage(DMIGallery g, MyImageView myImage) {
		g.currentImage = myImage;
	}

	public static MyImageView getCurrentImage(DMIGallery gallery) {
		return gallery.currentImage;
	}

	public static GalleryScrollListener getScrollListener(DMIGallery gallery) {
		return gallery.scrollListener;
	}

	public static ImageList getImageList(DMIGallery gallery) {
		return gallery.imageList;
	}

	public static StationInfo getCurrentItem(DMIGallery gallery) {
		return gallery.currentItem;
	}

	public static String[] getCodes(DMIGallery gallery) {
		return gallery.codes;
	}

	public static TileManager getImageSource(DMIGallery gallery) {
		return gallery.imageSource;
	}

	public static LoadCallback getCallback(DMIGallery gallery) {
		return gallery.callback;
	}

	public static ScrollCallback getScrollCallback(DMIGallery gallery) {
		return gallery.scrollCallback;
	}

	public static GalleryAdapter2 getAdapter(DMIGallery gallery) {
		return gallery.adapter;
	}

	/**
	 * Builds the requestUrl in order to request an image from the tile services.
	 * 
	 * @param stationId
	 *            represents the Station Id
	 * @param size
	 *            represents the size of the file requested
	 * @param position
	 *            represents the position of this file; -1 resets position,
	 *            index and quality to 0
	 * @param index
	 *            represents the row of this file
	 * @param quality
	 *            the quality part of the file name
	 * @param mmsTileUrl
	 *            path appended after the service path
	 * @return String of the Url to the services
	 */
	public String buildImageUrl(String stationId, String size, int position,
			int index, int quality, String mmsTileUrl) {
		int xRow;
		TileInfo mmsTiles = TileSettings.mmsTiles;
		StringBuilder sb = new StringBuilder();
		sb.append("http://");

		if (position == -1) {
			quality = 0;
			position = 0;
			xRow = 0;
		} else {
			xRow = index;
		}

		sb.append(mmsTiles.getName());
		sb.append(":");
		sb.append(mmsTiles.getCount());
		sb.append("/");
		sb.append(mmsTiles.getPrefix());
		sb.append(mmsTileUrl);
		sb.append("/");
		sb.append(size);
		sb.append("-");
		sb.append(stationId);
		sb.append("-");
		sb.append("2");
		sb.append("-");
		sb.append(quality);
		sb.append("-");
		sb.append(position);
		sb.append("-");
		sb.append(xRow);
		sb.append(".jpg");
		return sb.toString();
	}

	/**
	 * This method is used for update the data for the Gallery
	 * 
	 * @param observable
	 *            the object that made the change
	 * @param data
	 *            the data that was change
	 */
	public void update(Observable observable, Object data) {

		// data is cast unchecked, so it must be a StationInfo. Status 2 loads the tiles and
		// signals a load start. Status 0 empties the list and reports an error. Any other status
		// changes nothing. setImageSource must have run first.
		if (((StationInfo) data).getType() == 2) {
			currentItem = (StationInfo) data;

			imageList.setId(currentItem.getStationId());
			imageList.setTiles(currentItem.getTiles());

			if (callback != null) {
				callback.onLoadStart();
			}
		} else if (((StationInfo) data).getType() == 0) {
			imageList.clear();
			adapter.refresh();

			if (callback != null) {
				callback.onLoadError();
			}
		} else {
			((StationInfo) data).getType();
		}
	}
	public void refresh() {
		if (adapter != null){
			adapter.refresh();
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * This method is to set the listener of the Gallery.
	 * 
	 * @param listener
	 *            (GalleryScrollListener)
	 */
	void setScrollListener(GalleryScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * This method is used for set the image source for the gallery adapter data
	 * 
	 * @param imageSource
	 *            (TileManager)
	 */
	public void setImageSource(TileManager imageSource) {
		// A fresh list always holds exactly three frames indexed 0 to 2, matching the three
		// entries of codes.
		imageList = new ImageList();
		imageList.getFrames().clear();

		for (int i = 0; i < 3; i++) {
			TileFrame frame = new TileFrame();
			frame.setIndex(i);
			imageList.getFrames().add(frame);
		}

		this.imageSource = imageSource;
		adapter = new GalleryAdapter2(context);
		adapter.setImageSource(imageSource);
		adapter.setImageList(imageList);
		setAdapter(adapter);
		// Selection starts on the middle of the three frames.
		setSelection(1);
		adapter.setSizeSource(new SizeSource(this));
		adapter.setSelectionListener(new GallerySelectionListener(this));
		adapter.setItemCheck(new SingleItemCheck(this));

	}

	void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	public void setScrollCallback(ScrollCallback scrollCallback) {
		this.scrollCallback = scrollCallback;
	}

	void setTouchCallback(TransformCallback callback) {
		this.touchCallback = callback;
	}

	/**
	 * Loads the three codes of the record with the given id and stores its
	 * large size in the tile settings.
	 * 
	 * @param vid
	 *            id of the record to look up
	 */
	public void loadCodes(String vid) {
		ImageInfo imageInfo = null;
		try {
			imageInfo = TrueVisionUtil.findRecord(vid);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		// code must have at least three characters, and each of the first three becomes one entry.
		// Example: "ABC" gives {"A", "B", "C"}.
		String code = imageInfo.getCode();
		// sizeLarge is a static setting, so it is shared by every gallery.
		TileSettings.sizeLarge = imageInfo.getSize();
		
		String dmiSize = code.substring(0, 1);
		String dmiSize2 = code.substring(1, 2);
		String dmiSize3 = code.substring(2, 3);
		codes[0] = dmiSize;
		codes[1] = dmiSize2;
		codes[2] = dmiSize3;
	}

	/**
	 * Resets all the images.
	 */
	public void reset() {
		// Listeners receive onLoadError after a reset, the same as after a failed load.
		imageList.reset();
		adapter.refresh();
		if (callback != null) {
			callback.onLoadError();
		}
	}

	/**
	 * Flinging is ignored.
	 * 
	 * @return false always
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The superclass is not called, so a fling never moves the Gallery by itself.
		return false;
	}

	/**
	 * Moves the current image inside the viewport while it is larger than the
	 * Gallery, otherwise scrolls the Gallery.
	 * 
	 * @return false always
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		View gView = this.getSelectedView();

		int nPosit = this.getSelectedItemPosition();
		float deltaX = 0;
		int firstVisible = this.getFirstVisiblePosition();
		// The selected image pans only when it is also the last visible item. In every other case
		// the whole Gallery scrolls.
		if (nPosit == this.getLastVisiblePosition()) {

			currentImage = ((MyImageView) gView);

			TileFrame curFrame = (TileFrame) imageList.getFrames().get(nPosit);

			float[] root = new float[9];
			currentImage.getImageMatrix().getValues(root);

			float realWidth = currentImage.getScale()
					* currentImage.getImageWidth();
			float realHeight = currentImage.getScale()
					* currentImage.getImageHeight();

			// Panning applies only when the scaled image overflows the Gallery in width or height.
			// An image that fits hands the scroll to the Gallery.
			if (((int) realWidth > this.getWidth())
					|| ((int) realHeight > this.getHeight())) {
				float aaa = root[Matrix.MTRANS_X];
				float BBB = realWidth + root[Matrix.MTRANS_X];

				Rect r = new Rect(); 
				currentImage.getGlobalVisibleRect(r);
				// A drag down that would move the image top to y >= 1 is cancelled. A drag up that
				// would lift the bottom edge to the view bottom or above is replaced by the current
				// image bottom minus the view height.
				if ((root[Matrix.MTRANS_Y] - distanceY >= 1) && distanceY < 0) {
					distanceY = 0;
				} else if ((root[Matrix.MTRANS_Y] + realHeight - distanceY <= this
						.getHeight()) && distanceY > 0) {
					distanceY = (root[Matrix.MTRANS_Y] + realHeight)
							- this.getHeight();
				}

				// BBB is the right edge. Within 2 px of the view edge, with a vertical move over 2
				// px, the right edge snaps to the view edge. With 2 px or more left and the item
				// first visible, the image pans. Otherwise the Gallery scrolls to the neighbour.
				if (distanceX > 0) {

					if ((Math.abs(BBB - this.getWidth() - distanceX) < 2)
							&& (Math.abs(distanceY) > 2)) {

						deltaX = BBB - this.getWidth();
						// Movo en el margen derecho
						currentImage.translate(-deltaX, -distanceY);

					} else if ((BBB - this.getWidth() - distanceX >= 2)
							&& (firstVisible == nPosit)) {
						// Movo realmente la imagen dentro del viewport

						currentImage.translate(-distanceX, -distanceY);

					} else {
						// Muevo todo el Gallery porque se que voy a salir del
						// margen de la imagen
						super.onScroll(e1, e2, distanceX, distanceY);

					}

				}

				else if (distanceX < 0) {

					// This mirrors the right-edge case for the left edge aaa. Within 2 px, the
					// left edge snaps to 0. While it stays at -2 or further left, the image pans.
					// Otherwise the Gallery scrolls.
					if ((Math.abs(aaa - distanceX) < 2)
							&& (Math.abs(distanceY) > 2)) {

						deltaX = -aaa;
						// Movo en el margen izquierdo
						currentImage.translate(-deltaX, -distanceY);

					} else if (aaa - distanceX <= -2) {

						currentImage.translate(-distanceX, -distanceY);

					} else {
						// Muevo todo el Gallery porque se que voy a salir del
						// margen de la imagen
						super.onScroll(e1, e2, distanceX, distanceY);

					}

				}

			} else {
				super.onScroll(e1, e2, distanceX, distanceY);
			}

		} else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		// Returns false whichever branch handled the scroll.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		View gView = this.getSelectedView();
		// The selected view is cast without a check, so it must be a MyImageView before a touch
		// down reads its scale.
		currentImage = ((MyImageView) gView);

		gestureDetector.onTouchEvent(event);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// The baseline resets on every touch down. The first two-finger move records the
			// finger distance, and later moves scale relative to it. Example: start scale 1.5,
			// baseline 200 px, now 300 px gives newScale 2.25.
			pinchStartDistance = 0;
			pinchStartScale = currentImage.getScale();
			selectedPosition = this.getSelectedItemPosition();
			break;

		case MotionEvent.ACTION_MOVE:

			if (event.getPointerCount() == 2) {

				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);

				float distance = (float) Math.sqrt(x * x + y * y);

				if (pinchStartDistance == 0) {

					pinchStartDistance = distance;

				} else {
					float newScale = distance / pinchStartDistance
							* pinchStartScale;
					// touchCallback must be set before any two-finger gesture reaches this point.
					touchCallback.onTransform(newScale,
							currentImage.getFitScale(),
							currentImage.getMaxScale());

					// Since x = getX(0) - getX(1), x + getX(1) equals getX(0), so the zoom is
					// centred on the first pointer.
					currentImage.zoomAt(newScale,
							x + event.getX(1), y + event.getY(1));

				}
			} else if (event.getPointerCount() > 2) {
				// Moves with more than two pointers are consumed here and never reach the
				// superclass.
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			// After a one-finger release with an overflowing image, any vertical gap at the top or
			// the bottom is closed by a 200 ms animated scroll. An image that fits in both
			// directions is left as is.
			if (event.getPointerCount() < 2) {
				if (gView instanceof MyImageView) {
					currentImage = ((MyImageView) gView);

					float realWidth = currentImage.getScale()
							* currentImage.getImageWidth();
					float realHeight = currentImage.getScale()
							* currentImage.getImageHeight();

					if (((int) realWidth <= this.getWidth())
							&& ((int) realHeight <= this.getHeight())) {
						break;
					}

					float[] root = new float[9];
					currentImage.getImageMatrix().getValues(root);
					float yy = root[Matrix.MTRANS_Y];
					float DDD = realHeight + root[Matrix.MTRANS_Y];
					float deltaY = 0;
					if (yy > 0) {
						deltaY = -yy;
						currentImage.animateScroll(deltaY, 200);

					}
					if (DDD < this.getHeight()) {
						deltaY = this.getHeight() - DDD;
						currentImage.animateScroll(deltaY, 200);
					}

				}
			}
			break;

		}

		return super.onTouchEvent(event);
	}
}
