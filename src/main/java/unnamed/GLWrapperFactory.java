/*
 * Installed as a GLSurfaceView wrapper, it wraps each GL object in a MatrixGL; wrap does not use
 * the stored view.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import com.qualelin.panorama.frame.PLSurfaceView;

import javax.microedition.khronos.opengles.GL;

public class GLWrapperFactory implements GLSurfaceView.GLWrapper {
    final PLSurfaceView view;

    public GLWrapperFactory(PLSurfaceView view) {
        this.view = view;
    }
    public GL wrap(GL gl) {
        return new MatrixGL(gl);
    }
}
