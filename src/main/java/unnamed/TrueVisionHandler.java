/*
 * Handler that turns message codes into map view actions for a TrueVision instance. Code 1
 * searches near the stored location within the configured radius, 2 runs a keyword search with the
 * String in obj, 3 shows the current station and 4 loads the station id in obj. Unknown codes do
 * nothing beyond clearing the pending state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.error.ApiException;

public class TrueVisionHandler extends Handler {
  final TrueVision vision;

  public TrueVisionHandler(TrueVision vision) {
    this.vision = vision;
  }

  public void handleMessage(Message message) {
    super.handleMessage(message);
    try {
      if (message.what == 1) {
        double longitude = TrueVision.getLocation(this.vision).getLongitude();
        double latitude = TrueVision.getLocation(this.vision).getLatitude();
        TrueVision.getMapView(this.vision).searchNearby(latitude, longitude, TrueVision.getRadius(), "V");
      } else if (message.what == 2) {
        // obj must be a String for codes 2 and 4; a ClassCastException is not an ApiException, so
        // it escapes the catch and clearPending is skipped.
        String keyword = (String) message.obj;
        TrueVision.getMapView(this.vision).search(keyword);
      } else if (message.what == 3) {
        TrueVision.getMapView(this.vision).setStation(TrueVision.getStation(this.vision));
      } else if (message.what == 4) {
        String stationId = (String) message.obj;
        TrueVision.getMapView(this.vision).load(stationId);
      }
      // Reached after every code; when an ApiException is thrown, the catch below clears the
      // pending state instead.
      TrueVision.clearPending(this.vision);
      return;
    } catch (ApiException exception) {
      exception.printStackTrace();
      TrueVision.clearPending(this.vision);
    }
  }
}
