/*
 * Draws one picture wrapped on the inside of a sphere of radius 1.9 around the camera, built from
 * 16 stacks of 32 slices, each stack one triangle strip. init must run before draw, since it fills
 * the vertex and texture-coordinate buffers that draw reads. The bitmap is turned into a GL
 * texture on the first draw after bindGl or release. bindGl resets the texture id so that the next
 * draw uploads it again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A single panorama: one equirectangular picture on the inside of a sphere around the camera, its
 * poles on the z axis (the renderer turns it upright).
 */
public class PanoMesh {
	private static final int SLICES = 32;
	private static final int STACKS = 16;
	private static final float RADIUS = 1.9f;
	private GL10 gl;
	private Bitmap bitmap;
	private int texture;
	private final FloatBuffer[] strips = new FloatBuffer[STACKS];
	private final FloatBuffer[] coords = new FloatBuffer[STACKS];

	public void init() {
		for (int i = 0; i < STACKS; i++) {
			float[] v = new float[(SLICES + 1) * 6];
			float[] t = new float[(SLICES + 1) * 4];
			for (int j = 0; j <= SLICES; j++) {
				for (int k = 0; k < 2; k++) {
					// theta runs from 0 at the +z pole to pi at the -z pole. k picks ring i or
					// i+1, so n = j*2+k interleaves the two rings a strip joins. For example,
					// stack 0, slice 0 gives (0, 0, 1.9), then the point at theta pi/16.
					double theta = Math.PI * (i + k) / STACKS;
					double phi = 2 * Math.PI * j / SLICES;
					int n = j * 2 + k;
					v[n * 3] = (float) (RADIUS * Math.sin(theta) * Math.sin(phi));
					v[n * 3 + 1] = (float) (RADIUS * Math.sin(theta) * Math.cos(phi));
					v[n * 3 + 2] = (float) (RADIUS * Math.cos(theta));
					// s goes 0..1 around the sphere and t 0..1 from pole to pole. j = SLICES
					// repeats the phi 0 position with s = 1, which closes the seam.
					t[n * 2] = (float) j / SLICES;
					t[n * 2 + 1] = (float) (i + k) / STACKS;
				}
			}
			strips[i] = BufferUtil.toFloatBuffer(v);
			coords[i] = BufferUtil.toFloatBuffer(t);
		}
	}

	public void bindGl(GL10 gl) {
		this.gl = gl;
		texture = 0;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void release() {
		if (texture != 0 && gl != null)
			gl.glDeleteTextures(1, new int[]{texture}, 0);
		texture = 0;
		bitmap = null;
	}

	public void draw() {
		if (gl == null || bitmap == null)
			return;
		// Uploads only when no texture is held, so it happens on the GL thread at the first draw.
		if (texture == 0) {
			int[] id = new int[1];
			gl.glGenTextures(1, id, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			texture = id[0];
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int i = 0; i < STACKS; i++) {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, strips[i]);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords[i]);
			// Each strip has (32 + 1) * 2 = 66 vertices.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (SLICES + 1) * 2);
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
