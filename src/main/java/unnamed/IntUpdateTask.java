/*
 * Runnable that, when run, passes its int to the view renderer's setOverlayIndex, so the change
 * can be posted to the thread that runs it.
 */
package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

public class IntUpdateTask
        implements Runnable {
    private final int value;
    final PLSurfaceView view;

    public IntUpdateTask(PLSurfaceView view, int value) {
        this.view = view;
        this.value = value;
    }

    public void run() {
        PLSurfaceView.getRenderer(this.view).setOverlayIndex(this.value);
    }
}
