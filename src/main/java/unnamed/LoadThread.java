package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

/**
 * Downloads the photo at url for DMIOnline's current tab, then reports what 1, or what 2 with the
 * ApiException, to its result handler.
 */
public class LoadThread extends Thread {
	final DMIOnline online;
	private final boolean async;
	private final String url;

	public LoadThread(DMIOnline online, boolean async, String url) {
		this.online = online;
		this.async = async;
		this.url = url;
	}

	public void run() {
		Message message = new Message();
		try {
			Bitmap bitmap = TrueVisionUtil.loadBitmap(url, Direction.BITMAP);
			if (bitmap == null)
				ApiException.throwNotFound();
			DMIOnline.deliverBitmap(online, bitmap);
			message.what = 1;
		} catch (ApiException e) {
			message.what = 2;
			message.obj = e;
		}
		DMIOnline.getResultHandler(online).sendMessage(message);
	}
}
