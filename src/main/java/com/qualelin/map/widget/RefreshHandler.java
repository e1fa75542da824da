/*
 * Handler bound to a PullRefreshContainer. On message 0 it logs, sets the container's state to 6
 * and calls reset; any other message is ignored.
 */
package com.qualelin.map.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {
    final PullRefreshContainer container;

    RefreshHandler(PullRefreshContainer container2) {
        container = container2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.d("bsh", "刷新完成，到normal状态");
                container.state = 6;
                container.reset();
                return;
            default:
                return;
        }
    }
}
