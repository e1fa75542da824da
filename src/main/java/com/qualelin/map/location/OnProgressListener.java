/*
 * Callback that receives an integer progress value; nothing here fixes its range.
 */
package com.qualelin.map.location;

public interface OnProgressListener {
	public void onProgress(int progress);
}
