/*
 * Runnable posted after FrameDecodeTask's zoom steps: it restores the renderer's frustum, requests
 * a redraw and applies the decoded bitmap as the frame's texture for the current station's type.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qualelin.panorama.frame.PLSurfaceView;

class FrameApplyTask implements Runnable {
    private final Bitmap bitmap;
    private final FrameData frame;
    final FrameDecodeTask parent;

    FrameApplyTask(FrameDecodeTask parent, Bitmap bitmap, FrameData frame) {
        this.parent = parent;
        this.bitmap = bitmap;
        this.frame = frame;
    }

    public void run() {
        // restoreView puts back the half extents and near plane that the ZoomStepTask runs
        // changed.
        PLSurfaceView.getRenderer(this.parent.owner.view).restoreView();
        this.parent.owner.view.requestRender();
        PLSurfaceView.applyTextureTo(this.parent.owner.view, this.bitmap, this.frame, PLSurfaceView.getStation(this.parent.owner.view).getType());
    }
}
