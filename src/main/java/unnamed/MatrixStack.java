/*
 * Keeps a stack of 4x4 float matrices in one flat array and applies android.opengl.Matrix
 * operations in place to the top matrix at offset. push copies the top into the next slot and
 * moves up, and pop moves down; both check bounds before moving. The fixed variants convert 16.16
 * values to float and then reuse the float paths.
 */
package unnamed;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class MatrixStack {
	/**
	 * Holds 32 matrices of 16 floats each, column-major as android.opengl.Matrix expects; slot n
	 * starts at index n * 16.
	 */
	private float[] matrices;

	/**
	 * Start index of the top matrix, always a multiple of 16 from 0 to matrices.length - 16.
	 */
	private int offset;

	/**
	 * Scratch space: indices 0-15 and 16-31 hold separate operands, so multiplyMM never reads a
	 * region it writes.
	 */
	private float[] temp;

	public MatrixStack() {
	    init(32);
	  }

	private void init(int depth) {
		this.matrices = new float[depth * 16];
		this.temp = new float[32];
		loadIdentity();
	}

	// 16.16 fixed point to float
	private float fixedToFloat(int value) {
		// 1.5258789e-05 is 1/65536, so 65536 becomes 1.0 and 32768 becomes 0.5.
		return value * 1.5258789e-05F;
	}

	/**
	 * Example: at offset 0, pop gives end -16, which is an underflow. At offset 496 (slot 31),
	 * push gives end 512, plus 16 makes 528, which is over 512 and so an overflow.
	 */
	private void checkBounds(int delta) {
		int end = this.offset + delta * 16;
		if (end < 0)
			throw new IllegalArgumentException("stack underflow");
		end += 16;
		if (end > this.matrices.length)
			throw new IllegalArgumentException("stack overflow");
	}

	private void adjustStack(int delta) {
		this.offset += delta * 16;
	}

	public void loadIdentity() {
		Matrix.setIdentityM(this.matrices, this.offset);
	}

	public void scale(float x, float y, float z) {
		Matrix.scaleM(this.matrices, this.offset, x, y, z);
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.setRotateM(this.temp, 0, angle, x, y, z);
		// The rotation is in temp 0-15 and a copy of the top is in temp 16-31, so the top becomes
		// top * rotation.
		System.arraycopy(this.matrices, this.offset, this.temp, 16, 16);
		Matrix.multiplyMM(this.matrices, this.offset, this.temp, 16, this.temp, 0);
	}

	public void frustum(float left, float right, float bottom, float top, float near, float far) {
		Matrix.frustumM(this.matrices, this.offset, left, right, bottom, top, near, far);
	}

	public void scaleFixed(int x, int y, int z) {
		scale(fixedToFloat(x), fixedToFloat(y), fixedToFloat(z));
	}

	public void rotateFixed(int angle, int x, int y, int z) {
		rotate(fixedToFloat(angle), fixedToFloat(x), fixedToFloat(y), fixedToFloat(z));
	}

	public void frustumFixed(int left, int right, int bottom, int top, int near, int far) {
		frustum(fixedToFloat(left), fixedToFloat(right), fixedToFloat(bottom), fixedToFloat(top), fixedToFloat(near), fixedToFloat(far));
	}

	public void loadFromBuffer(FloatBuffer buffer) {
		buffer.get(this.matrices, this.offset, 16);
	}

	public void loadFixedFromBuffer(IntBuffer buffer) {
		for (int i = 0; i < 16; i++)
			this.matrices[(i + this.offset)] = fixedToFloat(buffer.get());
	}

	public void load(float[] matrix, int index) {
		System.arraycopy(matrix, index, this.matrices, this.offset, 16);
	}

	public void loadFixed(int[] matrix, int index) {
		for (int i = 0; i < 16; i++)
			this.matrices[(i + this.offset)] = fixedToFloat(matrix[(index + i)]);
	}

	public void pop() {
		checkBounds(-1);
		adjustStack(-1);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(this.matrices, this.offset, x, y, z);
	}

	public void ortho(float left, float right, float bottom, float top, float near, float far) {
		Matrix.orthoM(this.matrices, this.offset, left, right, bottom, top, near, far);
	}

	public void translateFixed(int x, int y, int z) {
		translate(fixedToFloat(x), fixedToFloat(y), fixedToFloat(z));
	}

	public void orthoFixed(int left, int right, int bottom, int top, int near, int far) {
		ortho(fixedToFloat(left), fixedToFloat(right), fixedToFloat(bottom), fixedToFloat(top), fixedToFloat(near), fixedToFloat(far));
	}

	public void multiplyFromBuffer(FloatBuffer buffer) {
		buffer.get(this.temp, 16, 16);
		multiply(this.temp, 16);
	}

	public void multiplyFixedFromBuffer(IntBuffer buffer) {
		for (int i = 0; i < 16; i++)
			this.temp[(i + 16)] = fixedToFloat(buffer.get());
		multiply(this.temp, 16);
	}

	/**
	 * The top is copied out first so that multiplyMM does not overwrite its own input; the result
	 * is top * matrix.
	 */
	public void multiply(float[] matrix, int index) {
		System.arraycopy(this.matrices, this.offset, this.temp, 0, 16);
		Matrix.multiplyMM(this.matrices, this.offset, this.temp, 0, matrix, index);
	}

	public void multiplyFixed(int[] matrix, int index) {
		for (int i = 0; i < 16; i++)
			this.temp[(i + 16)] = fixedToFloat(matrix[(index + i)]);
		multiply(this.temp, 16);
	}

	/**
	 * Bounds are checked before the copy, so a full stack is left unchanged when the exception is
	 * thrown.
	 */
	public void push() {
		checkBounds(1);
		System.arraycopy(this.matrices, this.offset, this.matrices, this.offset + 16, 16);
		adjustStack(1);
	}

	public void store(float[] matrix, int index) {
		System.arraycopy(this.matrices, this.offset, matrix, index, 16);
	}
}
