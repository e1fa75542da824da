package unnamed;

import android.os.Handler;

import com.qualelin.truevision.DMIActivity;

/**
 * DMIActivity's handler; the activity sends it nothing.
 */
public class ActivityHandler extends Handler {
	final DMIActivity activity;

	public ActivityHandler(DMIActivity activity) {
		this.activity = activity;
	}
}
