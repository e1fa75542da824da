package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The panorama as a cube around the camera: faces 0..3 look left, ahead, right and back of the
 * station heading, 4 up and 5 down (TileMath's rows). A face shows its part of the preview until
 * the four tiles of its quadrants (TileMath's columns: top left, top right, bottom left, bottom
 * right) arrive. Bitmaps are kept and uploaded on the GL thread when drawn.
 */
public class TileMesh {
	private GL10 gl;
	private Bitmap placeholder;
	private final Bitmap[] faces = new Bitmap[6];
	private final Bitmap[][] tiles = new Bitmap[6][4];
	private final int[] faceTextures = new int[6];
	private final int[][] tileTextures = new int[6][4];
	private int placeholderTexture;
	private boolean interactive;
	private final FloatBuffer[][] vertices = new FloatBuffer[6][4];
	private final FloatBuffer[] quadrantCoords = new FloatBuffer[4];
	private FloatBuffer fullCoords;

	public void init() {
		for (int face = 0; face < 6; face++) {
			float scale = face < 4 ? BufferUtils.scaleA : face == 4 ? BufferUtils.scaleB : BufferUtils.scaleC;
			// centre, right and up directions of the face as seen from inside
			float[] c, r, u;
			if (face < 4) {
				double yaw = Math.toRadians(90 * (face - 1));
				c = new float[]{(float) Math.sin(yaw), 0, (float) -Math.cos(yaw)};
				r = new float[]{(float) Math.cos(yaw), 0, (float) Math.sin(yaw)};
				u = new float[]{0, 1, 0};
			} else if (face == 4) {
				c = new float[]{0, 1, 0};
				r = new float[]{1, 0, 0};
				u = new float[]{0, 0, 1};
			} else {
				c = new float[]{0, -1, 0};
				r = new float[]{1, 0, 0};
				u = new float[]{0, 0, -1};
			}
			for (int q = 0; q < 4; q++) {
				float left = q % 2 - 1, top = 1 - q / 2;
				float[] v = new float[12];
				float[][] corners = {{left, top}, {left, top - 1}, {left + 1, top}, {left + 1, top - 1}};
				for (int k = 0; k < 4; k++)
					for (int i = 0; i < 3; i++)
						v[k * 3 + i] = scale * (c[i] + corners[k][0] * r[i] + corners[k][1] * u[i]);
				vertices[face][q] = BufferUtil.toFloatBuffer(v);
			}
		}
		for (int q = 0; q < 4; q++) {
			float s = q % 2 * 0.5f, t = q / 2 * 0.5f;
			quadrantCoords[q] = BufferUtil.toFloatBuffer(new float[]{s, t, s, t + 0.5f, s + 0.5f, t, s + 0.5f, t + 0.5f});
		}
		fullCoords = BufferUtil.toFloatBuffer(new float[]{0, 0, 0, 1, 1, 0, 1, 1});
	}

	public void bindGl(GL10 gl) {
		this.gl = gl;
		// textures of an old context are gone
		placeholderTexture = 0;
		for (int face = 0; face < 6; face++) {
			faceTextures[face] = 0;
			for (int q = 0; q < 4; q++)
				tileTextures[face][q] = 0;
		}
	}

	/**
	 * Shown on faces with no preview yet.
	 */
	public void setBitmap(Bitmap bitmap) {
		placeholder = bitmap;
		placeholderTexture = delete(placeholderTexture);
	}

	/**
	 * The six faces of a preview, in face order.
	 */
	public void setBitmaps(Bitmap[] bitmaps) {
		for (int face = 0; face < 6 && face < bitmaps.length; face++) {
			faces[face] = bitmaps[face];
			faceTextures[face] = delete(faceTextures[face]);
		}
	}

	public void setImage(Bitmap bitmap, int face, int quadrant) {
		if (face < 0 || face > 5 || quadrant < 0 || quadrant > 3)
			return;
		tiles[face][quadrant] = bitmap;
		tileTextures[face][quadrant] = delete(tileTextures[face][quadrant]);
	}

	public void clearTiles() {
		for (int face = 0; face < 6; face++)
			for (int q = 0; q < 4; q++) {
				tiles[face][q] = null;
				tileTextures[face][q] = delete(tileTextures[face][q]);
			}
	}

	/**
	 * While the view zooms, only the preview is drawn.
	 */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void release() {
		clearTiles();
		for (int face = 0; face < 6; face++) {
			faces[face] = null;
			faceTextures[face] = delete(faceTextures[face]);
		}
	}

	public void draw() {
		if (gl == null)
			return;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int face = 0; face < 6; face++) {
			for (int q = 0; q < 4; q++) {
				FloatBuffer coords = fullCoords;
				int texture = 0;
				if (!interactive && tiles[face][q] != null) {
					tileTextures[face][q] = upload(tileTextures[face][q], tiles[face][q]);
					texture = tileTextures[face][q];
				} else if (faces[face] != null) {
					faceTextures[face] = upload(faceTextures[face], faces[face]);
					texture = faceTextures[face];
					coords = quadrantCoords[q];
				} else if (placeholder != null) {
					placeholderTexture = upload(placeholderTexture, placeholder);
					texture = placeholderTexture;
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices[face][q]);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	private int upload(int texture, Bitmap bitmap) {
		if (texture != 0 || bitmap.isRecycled())
			return texture;
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return id[0];
	}

	private int delete(int texture) {
		if (texture != 0 && gl != null)
			gl.glDeleteTextures(1, new int[]{texture}, 0);
		return 0;
	}
}
