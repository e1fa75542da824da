/*
 * Callback receiving a latitude and longitude; StreetView stores it through setPositionListener.
 */
package com.qualelin.truevision;

public abstract interface PositionListener
{
  public abstract void onPositionChanged(double latitude, double longitude);
}
