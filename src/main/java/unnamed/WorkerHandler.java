package unnamed;

import android.os.Handler;

import com.qualelin.TV.TrueVision.DMIOnline;

/**
 * DMIOnline's worker handler; nothing sends it messages.
 */
public class WorkerHandler extends Handler {
	final DMIOnline online;

	public WorkerHandler(DMIOnline online) {
		this.online = online;
	}
}
