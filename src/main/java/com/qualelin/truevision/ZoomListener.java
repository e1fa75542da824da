/*
 * Callback carrying a float scale; StreetView stores it through setZoomListener.
 */
package com.qualelin.truevision;

public abstract interface ZoomListener
{
  public abstract void onZoomChanged(float scale);
}
