/*
 * Handles outcome messages of a station lookup, such as those DataLoadThread sends. Code 1
 * switches the UI by station type, code 2 restores the view for the current station without a
 * result, and code 3 takes the first PoiInfo of a result list as the station. ApiExceptions are
 * printed and dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.error.ApiException;
import com.qualelin.TV.model.PoiInfo;

import java.util.ArrayList;

public class TrueVisionResultHandler extends Handler {
  final TrueVision vision;

  public TrueVisionResultHandler(TrueVision vision) {
    this.vision = vision;
  }

  public void handleMessage(Message message) {
    super.handleMessage(message);
    try {
      if (message.what == 1) {
        // When DataLoadThread sends code 1, it has already checked that the station and its id are
        // non-null. Type 2 opens the single-point panorama; other types take the tile, map and
        // nearby-search path below.
        if (TrueVision.getStation(this.vision).getType() == 2) {
          TrueVision.switchTo(this.vision, ShootModeNames.singlePointPanoramaName, false);
          TrueVision.getPanoView(this.vision).loadUrl(TrueVision.getStation(this.vision).getStationId());
        } else {
          // Assigned before the mode switch; it is null until TileSettings.setSeqPanoTiles has
          // run.
          TileLoader.server = TileSettings.seqPanoTiles;
          TrueVision.switchTo(this.vision, ShootModeNames.panoramaName, false);
          TrueVision.getMapView(this.vision).setStation(TrueVision.getStation(this.vision));
          // The search radius here is a fixed 1.0, unlike TrueVisionHandler's configured radius.
          TrueVision.getMapView(this.vision).searchNearby(TrueVision.getStation(this.vision).getLatitude(), TrueVision.getStation(this.vision).getLongitude(), 1.0D, "V");
        }
      } else if (message.what == 2) {
        // Code 2 carries the failure exception in obj, which is not read here; with no station
        // set, nothing changes.
        if (TrueVision.getStation(this.vision) != null) {
          if (TrueVision.getStation(this.vision).getType() == 2) {
            TrueVision.switchTo(this.vision, ShootModeNames.singlePointPanoramaName, false);
            TrueVision.getPanoView(this.vision).setPanorama(TrueVision.getStation(this.vision));
            // For type 2 the pano view is given the station and then told the image step failed,
            // with no payloads.
            TrueVision.getPanoView(this.vision).onImageResult(false, null, null);
          } else {
            TrueVision.switchTo(this.vision, ShootModeNames.panoramaName, false);
            TrueVision.getMapView(this.vision).setLoadingState(false, null, null);
          }
        }
      } else if (message.what == 3) {
        ArrayList results = (ArrayList) message.obj;
        // A null or empty list, or a null first entry, leaves the station unchanged; otherwise the
        // first PoiInfo's name is passed to setStation.
        if ((results != null) && !results.isEmpty() && (results.get(0) != null)) {
          TrueVision.setStation(this.vision, ((PoiInfo) results.get(0)).getName());
        }
      }
      return;
    } catch (ApiException exception) {
      exception.printStackTrace();
    }
  }
}
