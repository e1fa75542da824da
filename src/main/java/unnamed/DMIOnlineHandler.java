package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

/**
 * Passes image-load results to the map's image callback: what 1 rotates the tabs and calls
 * onRefreshed with true, and what 2 calls it with false and the ApiException from obj.
 */
public class DMIOnlineHandler extends Handler {

    final DMIOnline online;

    public DMIOnlineHandler(DMIOnline online) {
        this.online = online;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String path = null;
        try {
            path = online.getCurrentPath();
        } catch (RuntimeException e) {
            // If the path cannot be read, any message is handled as what 2, so obj is then cast to
            // ApiException.
            msg.what = 2;
        }
        if (msg.what == 1) {
            try {
                online.rotateTabs();
            } catch (ApiException e1) {
                e1.printStackTrace();
            }
            if (online.getImageCallback() != null)
                online.getImageCallback().onRefreshed(true, path, null);
        } else {
            if (msg.what == 2) {
                ApiException e = (ApiException) msg.obj;
                if (online.getImageCallback() != null)
                    online.getImageCallback().onRefreshed(false, path, e);
            }
        }
    }
}
