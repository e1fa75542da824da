package com.qualelin.panorama.opengl;

import android.opengl.GLU;

import java.lang.reflect.InvocationTargetException;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Quadric;

public class GLUES extends GLU {

	/**
	 * Create a new quadric
	 * @return quadric object
	 */
	public static Quadric createQuadric() {
		return new Quadric(100000, 0, 100020, 100012, 
				null);
	}
	
	/**
	 * Releases a quadric; nothing is freed.
	 * @param quadric quadric object to dispose
	 */
	public static void releaseQuadric(Quadric quadric) {}
	
	/**
	 * Invokes the callback of the quadric, if any, with the given code
	 * @param quadric quadric object
	 * @param code code passed to the callback
	 */
	protected static void invokeCallback(Quadric quadric, int code) {
		// With no callback set, the error code is dropped without any notice.
		if(quadric.callback == null) {
			return;
		}
		// Reflection failures are printed and swallowed, so a failing callback never propagates to
		// the caller.
		try {
			quadric.callback.invoke(quadric, Integer.valueOf(code));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set normal orientation
	 * @param quadric quadric object
	 * @param outside true stores 1, false stores 0
	 */
	public static void setNormals(Quadric quadric, boolean outside) {
		if(outside) {
			quadric.normals = 1;
		} else {
			quadric.normals = 0;
		}
	}
	
	/**
	 * Draws a sphere
	 * @param quadric quadric object
	 * @param outerRadius the outer radius of the sphere
	 * @param numSlices number of subdivisions around the Z axis (similar to lines of longitude)
	 * @param numStacks number of subdivisions along the z axis (similar to lines of latitude)
	 */
	public static void drawSphere(GL10 gl, Quadric quadric, float outerRadius,
			int numSlices, int numStacks) {
		// The quadric's style, normals, orientation and texture settings are read at call time, so
		// setters must run before drawing. The last flag only tells the native code whether a
		// callback is set.
		gluSphereAndroid(gl, quadric, outerRadius, numSlices, numStacks, quadric.drawStyle, quadric.normals, 
				quadric.orientation, quadric.textureStrategy, quadric.callback != null);
	}
	
	/**
	 * Sets the draw style 
	 * @param quadric quadric object
	 * @param drawStyle the draw style of the quadric
	 */
	public static void setDrawStyle(Quadric quadric, int drawStyle) {
		// Only the four listed styles are stored. Any other value leaves the current style
		// unchanged and reports an error code through the callback.
		switch(drawStyle) {
		case 100010:
		case 100011:
		case 100012:
		case 100013:
			quadric.drawStyle = drawStyle;
			break;
		default:
			invokeCallback(quadric, 100900);
			break;
		}
	}
	
	/**
	 * Native sphere drawing
	 */
	private native static void gluSphereAndroid(GL10 gl, Quadric quadric, float outerRadius,
			int numSlices, int numStacks, int drawStyle, int normal, int orientation, int textureStrategy, 
			boolean callback);

	static {
		// The native library is loaded when the class is first initialised. gluSphereAndroid
		// cannot be linked without it.
		System.loadLibrary("glues");
	}
}
