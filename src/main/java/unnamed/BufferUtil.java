/*
 * Turns a float array into a direct, native-order FloatBuffer that is ready to read.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Native-order buffers for GL arrays.
 */
public class BufferUtil {
	public static FloatBuffer toFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		// Rewinds after the put so readers start at the first value.
		buffer.position(0);
		return buffer;
	}
}
