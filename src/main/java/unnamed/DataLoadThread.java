/*
 * Background thread that looks up a station for the given source and stores it on the TrueVision
 * instance. It then reports to the result handler: code 1 on success, or code 2 with the
 * ApiException as obj on failure. A cancelled request sends nothing.
 */
package unnamed;

import android.os.Message;

import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.error.ApiException;

public class DataLoadThread extends Thread {
  private final String source;
  final TrueVision vision;

  public DataLoadThread(TrueVision vision, String source) {
    this.vision = vision;
    this.source = source;
  }

  public void run() {
    try {
      TrueVision.setStation(this.vision, TrueVisionUtil.queryStation(this.source, Direction.DEFAULT));
      // A null station, or one without an id, becomes a NOT_FOUND ApiException, so it takes the
      // same failure path as a lookup error.
      if ((TrueVision.getStation(this.vision) == null) || (TrueVision.getStation(this.vision).getStationId() == null)) {
        throw new ApiException(ErrorCode.NOT_FOUND, ErrorCode.NOT_FOUND_MSG);
      }
      Message message = Message.obtain();
      message.what = 1;
      TrueVision.getResultHandler(this.vision).sendMessage(message);
    } catch (ApiException exception) {
      if (exception.getCode() != ErrorCode.CANCELLED) {
        Message message = new Message();
        message.what = 2;
        message.obj = exception;
        TrueVision.getResultHandler(this.vision).sendMessage(message);
      }
    }
  }
}
