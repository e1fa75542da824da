/*
 * StreetView calls it with true for type 0 stations and false otherwise.
 */
package com.qualelin.truevision;

public abstract interface OrientationListener
{
  public abstract void onVisibilityChanged(boolean visible);
}
