package unnamed;

import android.graphics.Bitmap;

import com.qualelin.panorama.frame.PLSurfaceView;
import com.qualelin.truevision.StreetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what the panorama surface shows as the share picture ("share" in the files directory),
 * read from GL on the surface's thread.
 */
public class DelayedShareTask implements Runnable {
	final StreetView view;

	public DelayedShareTask(StreetView view) {
		this.view = view;
	}

	public void run() {
		final PLSurfaceView surface = StreetView.getSurfaceView(view);
		final File file = new File(StreetView.getContext(view).getFilesDir(), "share");
		surface.queueEvent(new Runnable() {
			public void run() {
				Bitmap bitmap = PLSurfaceView.getRenderer(surface).captureScreen(0, 0, surface.getWidth(), surface.getHeight());
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
