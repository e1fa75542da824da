/*
 * StreetView stores it through setRefreshListener and exposes it through getRefreshListener.
 */
package com.qualelin.truevision;

public abstract interface GalleryScrollListener
{
  public abstract void onReady();
}
