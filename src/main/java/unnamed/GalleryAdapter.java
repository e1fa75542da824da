/*
 * Supplies three views, each built by decoding a raw resource into a bitmap and wrapping it in a
 * new MyImageView, centred at scale 1. getView ignores convertView, so every call decodes the
 * resource again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.io.IOException;
import java.io.InputStream;

import com.qualelin.R;
import com.qualelin.dmi.Main;
import com.qualelin.truevision.MyImageView;

/**
 * The pictures of the zoom gallery sample (dmi.Main): the street view's own pictures, one
 * MyImageView each, fitted to the screen.
 */
public class GalleryAdapter extends BaseAdapter {
	private static final int[] PICTURES = {R.raw.loading, R.raw.backward, R.raw.home};
	private final Context context;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return PICTURES.length;
	}

	public Object getItem(int position) {
		// Returns the boxed resource id, not a bitmap.
		return PICTURES[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		InputStream in = context.getResources().openRawResource(PICTURES[position]);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}
		// The bitmap's width and height give the view's content size, and Main.screenWidth and
		// screenHeight give its viewport.
		MyImageView view = new MyImageView(context, bitmap.getWidth(), bitmap.getHeight(), Main.screenWidth, Main.screenHeight);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBitmapWithAlignment(bitmap, MyImageView.ALIGN_CENTER, 1.0f);
		return view;
	}
}
