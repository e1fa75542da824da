package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.qualelin.truevision.LoadListener;
import com.qualelin.truevision.MyImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * The gallery's pictures, one MyImageView per camera. It fetches each camera's preview through
 * TileManager, shows it scaled to the full photo size, and paints the sharp 256-pixel tiles over a
 * copy of it as they arrive (the frame's back bitmap). The selection listener hears of each
 * preview, so the selected picture can ask for its tiles.
 */
public class GalleryAdapter2 extends BaseAdapter implements Observer {
	private static final int TILE = 256;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TileManager imageSource;
	private ImageList imageList;
	private SizeProvider sizeSource;
	private LoadListener selectionListener;
	private ItemCheck itemCheck;
	private MyImageView[] views = new MyImageView[3];

	public GalleryAdapter2(Context context) {
		this.context = context;
	}

	public void setImageSource(TileManager imageSource) {
		this.imageSource = imageSource;
		imageSource.addObserver(this);
	}

	public void setImageList(ImageList imageList) {
		this.imageList = imageList;
	}

	public void setSizeSource(SizeProvider sizeSource) {
		this.sizeSource = sizeSource;
	}

	public void setSelectionListener(LoadListener listener) {
		this.selectionListener = listener;
	}

	public void setItemCheck(ItemCheck itemCheck) {
		this.itemCheck = itemCheck;
	}

	/**
	 * Asks for the previews that are still missing.
	 */
	public void refresh() {
		for (int i = 0; i < imageList.getFrames().size() && i < imageList.getTiles().size(); i++) {
			if (((TileFrame) imageList.getFrames().get(i)).getFrontBitmap() == null)
				imageSource.loadUrl((String) imageList.getTiles().get(i), imageList.getId(), i, -1, -1, null);
		}
	}

	/**
	 * Forgets the views, so the next layout builds them from the frames' bitmaps.
	 */
	public void reset() {
		views = new MyImageView[3];
	}

	public int getCount() {
		return imageList.getFrames().size();
	}

	public Object getItem(int position) {
		return imageList.getFrames().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TileFrame frame = (TileFrame) imageList.getFrames().get(position);
		int[] size = sizeSource.getSize();
		MyImageView view = new MyImageView(context, TileSettings.sizeLarge.getWidth(), TileSettings.sizeLarge.getHeight(), size[0], size[1]);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Bitmap bitmap = frame.getBackBitmap() != null ? frame.getBackBitmap() : frame.getFrontBitmap();
		if (bitmap != null) {
			// side pictures lean towards the middle one when several are in sight
			int align = MyImageView.ALIGN_CENTER;
			if (!itemCheck.isSingleVisible())
				align = position == 0 ? MyImageView.ALIGN_RIGHT : position == 2 ? MyImageView.ALIGN_LEFT : MyImageView.ALIGN_CENTER;
			view.setBitmapWithAlignment(bitmap, align, 1.0f);
		}
		if (position < views.length)
			views[position] = view;
		return view;
	}

	/**
	 * Downloads arrive on the fetcher's threads; those of the station shown are used on the main
	 * thread.
	 */
	public void update(Observable observable, Object data) {
		if (!(data instanceof FrameData))
			return;
		final FrameData frame = (FrameData) data;
		handler.post(new Runnable() {
			public void run() {
				deliver(frame);
			}
		});
	}

	private void deliver(FrameData data) {
		int index = data.getIndex();
		if (imageList.getId() == null || !imageList.getId().equals(data.getStationId())
				|| index < 0 || index >= imageList.getFrames().size())
			return;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data.getData(), 0, data.getData().length);
		if (bitmap == null)
			return;
		TileFrame frame = (TileFrame) imageList.getFrames().get(index);
		int width = TileSettings.sizeLarge.getWidth();
		int height = TileSettings.sizeLarge.getHeight();
		if (data.getTileX() == -1) {
			frame.setFrontBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
			notifyDataSetChanged();
			if (selectionListener != null)
				selectionListener.onLoaded(index, data.getStationId());
			return;
		}
		if (frame.getFrontBitmap() == null)
			return;
		if (frame.getBackBitmap() == null)
			frame.setBackBitmap(frame.getFrontBitmap().copy(Bitmap.Config.ARGB_8888, true));
		new Canvas(frame.getBackBitmap()).drawBitmap(bitmap, data.getTileY() * TILE, data.getTileX() * TILE, null);
		frame.mask[data.getTileY()][data.getTileX()] = 1;
		MyImageView view = views[index];
		if (view != null) {
			view.setImageBitmap(frame.getBackBitmap());
			view.invalidate();
		}
	}
}
