/*
 * Observer that takes FrameData from update and posts a FrameDecodeTask to the view's handler, so
 * decoding runs on that handler's thread.
 */
package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

import java.util.Observable;
import java.util.Observer;

public class FrameObserver implements Observer {
    final PLSurfaceView view;

    private FrameObserver(PLSurfaceView view) {
        this.view = view;
    }

    public FrameObserver(PLSurfaceView view, FrameObserver ignored) {
        this(view);
    }

    public void update(Observable observable, Object data) {
        // data must be a FrameData, or the cast throws ClassCastException.
        FrameData frameData = (FrameData) data;
        byte[] bytes = frameData.getData();
        PLSurfaceView.getHandler(this.view).post(new FrameDecodeTask(this, frameData, bytes));
    }
}
