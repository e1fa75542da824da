/*
 * Single-method callback; StreetView hands its stored one out through getClearListener.
 */
package com.qualelin.truevision;

public abstract interface ClearListener
{
  public abstract void onClear();
}
