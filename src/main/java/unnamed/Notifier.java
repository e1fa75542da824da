package unnamed;

import android.util.Log;

/**
 * Writes a notice to the log.
 */
public class Notifier {
	public static void show(String message) {
		Log.w("TrueVision", message);
	}
}
