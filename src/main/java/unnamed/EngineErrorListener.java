package unnamed;

import android.widget.Toast;

import com.qualelin.truevision.StreetView;

/**
 * Says that there is no street view at the place asked for.
 */
public class EngineErrorListener {
	final StreetView view;

	public EngineErrorListener(StreetView view) {
		this.view = view;
	}

	public void onError(String message) {
		Toast.makeText(StreetView.getContext(view), message, Toast.LENGTH_SHORT).show();
	}
}
