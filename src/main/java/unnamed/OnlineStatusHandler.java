/*
 * Forwards load status from messages to onLoaded on the DMIOnline image callback. what 1 reports
 * success, what 2 reports failure with the ApiException carried in obj, and other values are
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

public class OnlineStatusHandler extends Handler {

    final DMIOnline online;

    public OnlineStatusHandler(DMIOnline online) {
        this.online = online;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {

            if (online.getImageCallback() != null)
                online.getImageCallback().onLoaded(true, null, null);

        } else if (msg.what == 2) {
            // obj must hold an ApiException for what 2, or this cast throws.
            ApiException e = (ApiException) msg.obj;
            if (online.getImageCallback() != null)
                online.getImageCallback().onLoaded(false, null, e);
        }
    }
}
