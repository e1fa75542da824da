/*
 * Wraps a GL10 and forwards each call to it. Each call that changes a matrix (identity, load,
 * multiply, rotate, scale, translate, frustum, ortho, push, pop) is then replayed on one of three
 * MatrixStack copies. The copy chosen follows the last value given to glMatrixMode, so the copies
 * stay equal to GL's matrices only while every matrix call for the context goes through this
 * wrapper. A call made directly on the wrapped GL leaves the copies behind. loadMatrix reads from
 * the copies and never from GL. The float and fixed-point forms of each operation go to separate
 * MatrixStack methods.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Passes every call on to the real GL and keeps its own copy of the model-view, projection and
 * texture matrices, so that loadMatrix can hand the current one out (GL ES 1.0 cannot read it
 * back). ViewportProjector projects the arrows with them.
 */
public class MatrixGL implements GL10 {
	/**
	 * Set once in the constructor. The cast means a GL object that does not implement GL10 fails
	 * with ClassCastException as soon as the wrapper is built.
	 */
	private final GL10 gl;
	/**
	 * There is one mirror stack per GL ES matrix mode, since GL keeps the model-view, projection
	 * and texture matrices apart.
	 */
	private final MatrixStack modelView = new MatrixStack();
	private final MatrixStack projection = new MatrixStack();
	private final MatrixStack texture = new MatrixStack();
	/**
	 * Starts as GL_MODELVIEW, the mode GL itself starts in, so matrix calls made before any
	 * glMatrixMode land on the model-view copy.
	 */
	private int mode = GL10.GL_MODELVIEW;

	public MatrixGL(GL gl) {
		this.gl = (GL10) gl;
	}

	/**
	 * Any mode value other than projection or texture falls to modelView. For example,
	 * glMatrixMode(GL_PROJECTION) followed by glTranslatef(1, 0, 0) changes only the projection
	 * copy.
	 */
	private MatrixStack current() {
		return mode == GL10.GL_PROJECTION ? projection : mode == GL10.GL_TEXTURE ? texture : modelView;
	}

	/**
	 * Copies the current matrix of the current mode into matrix at offset.
	 */
	public void loadMatrix(float[] matrix, int offset) {
		// The result reflects only calls made through this wrapper, because nothing is read back
		// from gl. After glMatrixMode(GL_PROJECTION), this returns the projection copy, not the
		// model-view one.
		current().store(matrix, offset);
	}

	/**
	 * From here on, calls that touch no matrix go straight to gl with no bookkeeping. Only the
	 * matrix calls further down also update a stack.
	 */
	public void glActiveTexture(int a0) {
		gl.glActiveTexture(a0);
	}

	public void glAlphaFunc(int a0, float a1) {
		gl.glAlphaFunc(a0, a1);
	}

	public void glAlphaFuncx(int a0, int a1) {
		gl.glAlphaFuncx(a0, a1);
	}

	public void glBindTexture(int a0, int a1) {
		gl.glBindTexture(a0, a1);
	}

	public void glBlendFunc(int a0, int a1) {
		gl.glBlendFunc(a0, a1);
	}

	public void glClear(int a0) {
		gl.glClear(a0);
	}

	public void glClearColor(float a0, float a1, float a2, float a3) {
		gl.glClearColor(a0, a1, a2, a3);
	}

	public void glClearColorx(int a0, int a1, int a2, int a3) {
		gl.glClearColorx(a0, a1, a2, a3);
	}

	public void glClearDepthf(float a0) {
		gl.glClearDepthf(a0);
	}

	public void glClearDepthx(int a0) {
		gl.glClearDepthx(a0);
	}

	public void glClearStencil(int a0) {
		gl.glClearStencil(a0);
	}

	public void glClientActiveTexture(int a0) {
		gl.glClientActiveTexture(a0);
	}

	public void glColor4f(float a0, float a1, float a2, float a3) {
		gl.glColor4f(a0, a1, a2, a3);
	}

	public void glColor4x(int a0, int a1, int a2, int a3) {
		gl.glColor4x(a0, a1, a2, a3);
	}

	public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
		gl.glColorMask(a0, a1, a2, a3);
	}

	public void glColorPointer(int a0, int a1, int a2, Buffer a3) {
		gl.glColorPointer(a0, a1, a2, a3);
	}

	public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) {
		gl.glCompressedTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7);
	}

	public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
		gl.glCompressedTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8);
	}

	public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
		gl.glCopyTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7);
	}

	public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
		gl.glCopyTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7);
	}

	public void glCullFace(int a0) {
		gl.glCullFace(a0);
	}

	public void glDeleteTextures(int a0, int[] a1, int a2) {
		gl.glDeleteTextures(a0, a1, a2);
	}

	public void glDeleteTextures(int a0, IntBuffer a1) {
		gl.glDeleteTextures(a0, a1);
	}

	public void glDepthFunc(int a0) {
		gl.glDepthFunc(a0);
	}

	public void glDepthMask(boolean a0) {
		gl.glDepthMask(a0);
	}

	public void glDepthRangef(float a0, float a1) {
		gl.glDepthRangef(a0, a1);
	}

	public void glDepthRangex(int a0, int a1) {
		gl.glDepthRangex(a0, a1);
	}

	public void glDisable(int a0) {
		gl.glDisable(a0);
	}

	public void glDisableClientState(int a0) {
		gl.glDisableClientState(a0);
	}

	public void glDrawArrays(int a0, int a1, int a2) {
		gl.glDrawArrays(a0, a1, a2);
	}

	public void glDrawElements(int a0, int a1, int a2, Buffer a3) {
		gl.glDrawElements(a0, a1, a2, a3);
	}

	public void glEnable(int a0) {
		gl.glEnable(a0);
	}

	public void glEnableClientState(int a0) {
		gl.glEnableClientState(a0);
	}

	public void glFinish() {
		gl.glFinish();
	}

	public void glFlush() {
		gl.glFlush();
	}

	public void glFogf(int a0, float a1) {
		gl.glFogf(a0, a1);
	}

	public void glFogfv(int a0, float[] a1, int a2) {
		gl.glFogfv(a0, a1, a2);
	}

	public void glFogfv(int a0, FloatBuffer a1) {
		gl.glFogfv(a0, a1);
	}

	public void glFogx(int a0, int a1) {
		gl.glFogx(a0, a1);
	}

	public void glFogxv(int a0, int[] a1, int a2) {
		gl.glFogxv(a0, a1, a2);
	}

	public void glFogxv(int a0, IntBuffer a1) {
		gl.glFogxv(a0, a1);
	}

	public void glFrontFace(int a0) {
		gl.glFrontFace(a0);
	}

	public void glFrustumf(float a0, float a1, float a2, float a3, float a4, float a5) {
		// Forwarded first, then applied to the stack of the current mode, so the copy receives the
		// same frustum on the same matrix GL just changed.
		gl.glFrustumf(a0, a1, a2, a3, a4, a5);
		current().frustum(a0, a1, a2, a3, a4, a5);
	}

	public void glFrustumx(int a0, int a1, int a2, int a3, int a4, int a5) {
		gl.glFrustumx(a0, a1, a2, a3, a4, a5);
		// The x forms take GL ES 16.16 fixed-point values. The raw ints are handed to the stack's
		// Fixed method as GL received them.
		current().frustumFixed(a0, a1, a2, a3, a4, a5);
	}

	public void glGenTextures(int a0, int[] a1, int a2) {
		gl.glGenTextures(a0, a1, a2);
	}

	public void glGenTextures(int a0, IntBuffer a1) {
		gl.glGenTextures(a0, a1);
	}

	/**
	 * The mirror step in each matrix call runs whatever this later reports. For the copies to stay
	 * equal to GL, matrix calls must be ones GL accepts.
	 */
	public int glGetError() {
		return gl.glGetError();
	}

	/**
	 * Integer queries pass through; no value here comes from the mirrored matrices.
	 */
	public void glGetIntegerv(int a0, int[] a1, int a2) {
		gl.glGetIntegerv(a0, a1, a2);
	}

	public void glGetIntegerv(int a0, IntBuffer a1) {
		gl.glGetIntegerv(a0, a1);
	}

	public String glGetString(int a0) {
		return gl.glGetString(a0);
	}

	public void glHint(int a0, int a1) {
		gl.glHint(a0, a1);
	}

	public void glLightModelf(int a0, float a1) {
		gl.glLightModelf(a0, a1);
	}

	public void glLightModelfv(int a0, float[] a1, int a2) {
		gl.glLightModelfv(a0, a1, a2);
	}

	public void glLightModelfv(int a0, FloatBuffer a1) {
		gl.glLightModelfv(a0, a1);
	}

	public void glLightModelx(int a0, int a1) {
		gl.glLightModelx(a0, a1);
	}

	public void glLightModelxv(int a0, int[] a1, int a2) {
		gl.glLightModelxv(a0, a1, a2);
	}

	public void glLightModelxv(int a0, IntBuffer a1) {
		gl.glLightModelxv(a0, a1);
	}

	public void glLightf(int a0, int a1, float a2) {
		gl.glLightf(a0, a1, a2);
	}

	public void glLightfv(int a0, int a1, float[] a2, int a3) {
		gl.glLightfv(a0, a1, a2, a3);
	}

	public void glLightfv(int a0, int a1, FloatBuffer a2) {
		gl.glLightfv(a0, a1, a2);
	}

	public void glLightx(int a0, int a1, int a2) {
		gl.glLightx(a0, a1, a2);
	}

	public void glLightxv(int a0, int a1, int[] a2, int a3) {
		gl.glLightxv(a0, a1, a2, a3);
	}

	public void glLightxv(int a0, int a1, IntBuffer a2) {
		gl.glLightxv(a0, a1, a2);
	}

	public void glLineWidth(float a0) {
		gl.glLineWidth(a0);
	}

	public void glLineWidthx(int a0) {
		gl.glLineWidthx(a0);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
		// Resets only the copy of the current mode, as GL does; the other two stacks keep their
		// tops.
		current().loadIdentity();
	}

	public void glLoadMatrixf(float[] a0, int a1) {
		gl.glLoadMatrixf(a0, a1);
		// The top of the current copy is replaced from the same array and offset GL was given.
		current().load(a0, a1);
	}

	public void glLoadMatrixf(FloatBuffer a0) {
		gl.glLoadMatrixf(a0);
		// gl reads the buffer first, then the stack receives the same FloatBuffer object.
		current().loadFromBuffer(a0);
	}

	public void glLoadMatrixx(int[] a0, int a1) {
		gl.glLoadMatrixx(a0, a1);
		// Fixed-point load: the raw 16.16 ints go to the stack unchanged.
		current().loadFixed(a0, a1);
	}

	public void glLoadMatrixx(IntBuffer a0) {
		gl.glLoadMatrixx(a0);
		current().loadFixedFromBuffer(a0);
	}

	public void glLogicOp(int a0) {
		gl.glLogicOp(a0);
	}

	public void glMaterialf(int a0, int a1, float a2) {
		gl.glMaterialf(a0, a1, a2);
	}

	public void glMaterialfv(int a0, int a1, float[] a2, int a3) {
		gl.glMaterialfv(a0, a1, a2, a3);
	}

	public void glMaterialfv(int a0, int a1, FloatBuffer a2) {
		gl.glMaterialfv(a0, a1, a2);
	}

	public void glMaterialx(int a0, int a1, int a2) {
		gl.glMaterialx(a0, a1, a2);
	}

	public void glMaterialxv(int a0, int a1, int[] a2, int a3) {
		gl.glMaterialxv(a0, a1, a2, a3);
	}

	public void glMaterialxv(int a0, int a1, IntBuffer a2) {
		gl.glMaterialxv(a0, a1, a2);
	}

	public void glMatrixMode(int a0) {
		gl.glMatrixMode(a0);
		// The mode is recorded even for a value GL rejects. current() then sends later matrix
		// calls to modelView.
		mode = a0;
	}

	public void glMultMatrixf(float[] a0, int a1) {
		gl.glMultMatrixf(a0, a1);
		// The multiply is applied to the current mode's copy with the array and offset GL
		// received.
		current().multiply(a0, a1);
	}

	public void glMultMatrixf(FloatBuffer a0) {
		gl.glMultMatrixf(a0);
		current().multiplyFromBuffer(a0);
	}

	public void glMultMatrixx(int[] a0, int a1) {
		gl.glMultMatrixx(a0, a1);
		current().multiplyFixed(a0, a1);
	}

	public void glMultMatrixx(IntBuffer a0) {
		gl.glMultMatrixx(a0);
		current().multiplyFixedFromBuffer(a0);
	}

	public void glMultiTexCoord4f(int a0, float a1, float a2, float a3, float a4) {
		gl.glMultiTexCoord4f(a0, a1, a2, a3, a4);
	}

	public void glMultiTexCoord4x(int a0, int a1, int a2, int a3, int a4) {
		gl.glMultiTexCoord4x(a0, a1, a2, a3, a4);
	}

	public void glNormal3f(float a0, float a1, float a2) {
		gl.glNormal3f(a0, a1, a2);
	}

	public void glNormal3x(int a0, int a1, int a2) {
		gl.glNormal3x(a0, a1, a2);
	}

	public void glNormalPointer(int a0, int a1, Buffer a2) {
		gl.glNormalPointer(a0, a1, a2);
	}

	public void glOrthof(float a0, float a1, float a2, float a3, float a4, float a5) {
		gl.glOrthof(a0, a1, a2, a3, a4, a5);
		// Orthographic projection, forwarded and then applied to the current copy, usually
		// projection after glMatrixMode(GL_PROJECTION).
		current().ortho(a0, a1, a2, a3, a4, a5);
	}

	public void glOrthox(int a0, int a1, int a2, int a3, int a4, int a5) {
		gl.glOrthox(a0, a1, a2, a3, a4, a5);
		current().orthoFixed(a0, a1, a2, a3, a4, a5);
	}

	public void glPixelStorei(int a0, int a1) {
		gl.glPixelStorei(a0, a1);
	}

	public void glPointSize(float a0) {
		gl.glPointSize(a0);
	}

	public void glPointSizex(int a0) {
		gl.glPointSizex(a0);
	}

	public void glPolygonOffset(float a0, float a1) {
		gl.glPolygonOffset(a0, a1);
	}

	public void glPolygonOffsetx(int a0, int a1) {
		gl.glPolygonOffsetx(a0, a1);
	}

	public void glPopMatrix() {
		gl.glPopMatrix();
		// Push and pop change depth on the current mode's stack only. Keeping them paired through
		// this wrapper keeps each copy's depth equal to GL's.
		current().pop();
	}

	public void glPushMatrix() {
		gl.glPushMatrix();
		current().push();
	}

	public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) {
		gl.glReadPixels(a0, a1, a2, a3, a4, a5, a6);
	}

	public void glRotatef(float a0, float a1, float a2, float a3) {
		gl.glRotatef(a0, a1, a2, a3);
		// The angle is in degrees about the axis (a1, a2, a3), as in GL, and is applied to the
		// copy after GL applies it.
		current().rotate(a0, a1, a2, a3);
	}

	public void glRotatex(int a0, int a1, int a2, int a3) {
		gl.glRotatex(a0, a1, a2, a3);
		current().rotateFixed(a0, a1, a2, a3);
	}

	public void glSampleCoverage(float a0, boolean a1) {
		gl.glSampleCoverage(a0, a1);
	}

	public void glSampleCoveragex(int a0, boolean a1) {
		gl.glSampleCoveragex(a0, a1);
	}

	public void glScalef(float a0, float a1, float a2) {
		gl.glScalef(a0, a1, a2);
		// Scale factors per axis, applied to the current copy after GL.
		current().scale(a0, a1, a2);
	}

	public void glScalex(int a0, int a1, int a2) {
		gl.glScalex(a0, a1, a2);
		current().scaleFixed(a0, a1, a2);
	}

	public void glScissor(int a0, int a1, int a2, int a3) {
		gl.glScissor(a0, a1, a2, a3);
	}

	public void glShadeModel(int a0) {
		gl.glShadeModel(a0);
	}

	public void glStencilFunc(int a0, int a1, int a2) {
		gl.glStencilFunc(a0, a1, a2);
	}

	public void glStencilMask(int a0) {
		gl.glStencilMask(a0);
	}

	public void glStencilOp(int a0, int a1, int a2) {
		gl.glStencilOp(a0, a1, a2);
	}

	public void glTexCoordPointer(int a0, int a1, int a2, Buffer a3) {
		gl.glTexCoordPointer(a0, a1, a2, a3);
	}

	public void glTexEnvf(int a0, int a1, float a2) {
		gl.glTexEnvf(a0, a1, a2);
	}

	public void glTexEnvfv(int a0, int a1, float[] a2, int a3) {
		gl.glTexEnvfv(a0, a1, a2, a3);
	}

	public void glTexEnvfv(int a0, int a1, FloatBuffer a2) {
		gl.glTexEnvfv(a0, a1, a2);
	}

	public void glTexEnvx(int a0, int a1, int a2) {
		gl.glTexEnvx(a0, a1, a2);
	}

	public void glTexEnvxv(int a0, int a1, int[] a2, int a3) {
		gl.glTexEnvxv(a0, a1, a2, a3);
	}

	public void glTexEnvxv(int a0, int a1, IntBuffer a2) {
		gl.glTexEnvxv(a0, a1, a2);
	}

	public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
		// Texture uploads pass through; texture objects and bindings are not tracked, only the
		// texture matrix is.
		gl.glTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8);
	}

	public void glTexParameterf(int a0, int a1, float a2) {
		gl.glTexParameterf(a0, a1, a2);
	}

	public void glTexParameterx(int a0, int a1, int a2) {
		gl.glTexParameterx(a0, a1, a2);
	}

	public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
		gl.glTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8);
	}

	public void glTranslatef(float a0, float a1, float a2) {
		gl.glTranslatef(a0, a1, a2);
		// The translation is applied to the current copy after GL applies it; for example, (0, 0,
		// -5) moves the model-view origin five units away.
		current().translate(a0, a1, a2);
	}

	public void glTranslatex(int a0, int a1, int a2) {
		gl.glTranslatex(a0, a1, a2);
		current().translateFixed(a0, a1, a2);
	}

	/**
	 * Vertex arrays pass through; the mirrored stacks hold only transforms, never geometry.
	 */
	public void glVertexPointer(int a0, int a1, int a2, Buffer a3) {
		gl.glVertexPointer(a0, a1, a2, a3);
	}

	public void glViewport(int a0, int a1, int a2, int a3) {
		// The viewport is forwarded only; loadMatrix hands out matrices, and no viewport rectangle
		// is recorded here.
		gl.glViewport(a0, a1, a2, a3);
	}
}
