/*
 * Runnable that applies one pan step by calling the view's handleTouch with its stored x and y
 * deltas, so steps can be scheduled on a handler.
 */
package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

public class PanStepTask implements Runnable {
    float deltaX;
    float deltaY;
    final PLSurfaceView view;

    public PanStepTask(PLSurfaceView view, float deltaX, float deltaY) {
        this.view = view;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public void run() {
        this.view.handleTouch(this.deltaX, this.deltaY);
    }
}
