/*
 * Maps object coordinates to window coordinates using the projection and model-view matrices in a
 * MatrixPair. Their product is cached until init or release resets the flag.
 */
package unnamed;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class ViewportProjector {
	private int viewportX;
	private int viewportY;
	private int viewportWidth;
	private int viewportHeight;

	private float[] mvpMatrix= new float[16];
	private float[] clipVector= new float[4];
	private MatrixPair matrixStore = new MatrixPair();
	/**
	 * True while mvpMatrix holds the current product; init and release clear it so the next
	 * project rebuilds it.
	 */
	private boolean dirty;

	public ViewportProjector() {
	}

	public void setViewport(int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
		this.viewportX=viewportX;
		this.viewportY=viewportY;
		this.viewportWidth=viewportWidth;
		this.viewportHeight=viewportHeight;
	}

	public void init(GL10 gl) {
		matrixStore.applyProjection(gl);
		dirty=false;
	}

	public void project(float vector[], int vectorOffset, float windowVector[], int windowOffset){
		if (!dirty) {
			Matrix.multiplyMM(mvpMatrix, 0, matrixStore.projection, 0, matrixStore.modelView, 0);
			dirty=true;
		}
		
		Matrix.multiplyMV(clipVector, 0, mvpMatrix, 0, vector, vectorOffset);
		float w=1/clipVector[3];	//Homogene Koordinate

		// Normalized coordinates in [-1, 1] are scaled into the viewport: with x 0, width 800 and
		// origin 0, the result is 400. Depth maps from [-1, 1] to [0, 1].
		windowVector[windowOffset+0]=viewportX + viewportWidth * (clipVector[0]*w+1)*0.5f;
		windowVector[windowOffset+1]=viewportY + viewportHeight * (clipVector[1]*w+1)*0.5f;
		windowVector[windowOffset+2]=(clipVector[2]*w+1)*0.5f;
	}

	public void release(GL10 gl) {
		matrixStore.applyModelView(gl);
		dirty=false;
	}
}
