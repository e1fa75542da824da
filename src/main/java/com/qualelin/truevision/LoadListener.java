/*
 * Callback that reports a position together with a string item.
 */
package com.qualelin.truevision;

public abstract interface LoadListener
{
  public abstract void onLoaded(int position, String item);
}
