/*
 * Holds a model-view and a projection matrix and loads either one into a MatrixGL, after selecting
 * GL_MODELVIEW (5888) or GL_PROJECTION (5889).
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

class MatrixPair {
	public float[] modelView = new float[16];
	public float[] projection = new float[16];

	private void applyMatrix(GL10 gl, int mode, float[] matrix) {
		// The cast fails unless the GL object given is a MatrixGL.
		MatrixGL mgl = (MatrixGL) gl;
		gl.glMatrixMode(mode);
		mgl.loadMatrix(matrix, 0);
	}

	public void applyModelView(GL10 gl) {
		applyMatrix(gl, 5888, this.modelView);
	}

	public void applyProjection(GL10 gl) {
		applyMatrix(gl, 5889, this.projection);
	}
}
