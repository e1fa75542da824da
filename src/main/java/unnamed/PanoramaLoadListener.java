/*
 * Asks the panorama's model to load each TileIndex in a received list through loadSecondary, using
 * the current station's id and mode. Progress callbacks are ignored.
 */
package unnamed;

import com.qualelin.panorama.frame.LDPanorama;

import java.util.Iterator;
import java.util.List;

public class PanoramaLoadListener implements DataListener {
	  final LDPanorama panorama;

	  public PanoramaLoadListener(LDPanorama panorama) {
	    this.panorama = panorama;
	  }

	  public void onList(List list) {
	    Iterator iter = list.iterator();
	    while (iter.hasNext()) {
	      TileIndex tileIndex = (TileIndex) iter.next();
	      int row = tileIndex.row;
	      int col = tileIndex.column;
	      // row + 1 is passed as the id argument, and row and column go in as well.
	      LDPanorama.getModel(this.panorama).loadSecondary(LDPanorama.getStation(this.panorama).getStationId(),row + 1,row,col,LDPanorama.getStation(this.panorama).getMode());
	    }
	  }

	  public void onProgress(float progress)
	  {
	  }
}
