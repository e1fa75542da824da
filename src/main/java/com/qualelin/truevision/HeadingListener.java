package com.qualelin.truevision;

/**
 * Set through StreetView.setCompassListener. Receives how far the panorama view is turned from
 * the station's heading, in degrees.
 */
public abstract interface HeadingListener
{
  public abstract void onHeadingChanged(float yaw);
}
