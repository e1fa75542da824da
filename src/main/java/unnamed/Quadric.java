package unnamed;

import java.lang.reflect.Method;

/**
 * Settings of a GLU quadric for GLUES: normals, texture coordinates, orientation, draw style and
 * the method told of errors.
 */
public class Quadric {
	public int normals;
	public int textureStrategy;
	public int orientation;
	public int drawStyle;
	public Method callback;

	public Quadric(int normals, int textureStrategy, int orientation, int drawStyle, Method callback) {
		this.normals = normals;
		this.textureStrategy = textureStrategy;
		this.orientation = orientation;
		this.drawStyle = drawStyle;
		this.callback = callback;
	}
}
