package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualelin.panorama.frame.PLSurfaceView;

import java.util.ArrayList;

public class StationMessageHandler extends Handler {
	final PLSurfaceView view;

	public StationMessageHandler(PLSurfaceView view) {
		this.view = view;

	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		switch (message.what) {
		// 19 is the only handled code. obj must be an ArrayList<PanoItem>. Markers for any
		// station other than the current one are dropped.
		case 19: 
			Bundle bundle = message.getData();
			String stationId = bundle.getString("stationId");
			if (PLSurfaceView.getStation(this.view).getStationId().equals(stationId)) {
				ArrayList<PanoItem> hotspots = (ArrayList<PanoItem>) message.obj;
				this.view.setMarkers(hotspots,
						PLSurfaceView.getStation(this.view).getHeading());
				this.view.requestRender();
			}
		}
	}
}
