package unnamed;

import android.os.Handler;
import android.os.Message;

class TileWorkerHandler extends Handler {

    final TileQueueWorker worker;

    TileWorkerHandler(TileQueueWorker worker) {
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // Reports a finished worker as a successful onUpdate with no key or error.
        if (msg.what == 1)
            worker.callback.onUpdate(true, null, null);
    }
}
