/*
 * Single callback that receives one string result.
 */
package com.qualelin.map.location;

public interface StringCallback {
	public void onResult(String str);
}
