package com.qualelin.map.adapter;

/**
 * Receives the index of the row whose street-view icon was clicked.
 */
public interface IndexClickCallback {
  public void onItemClick(final int index);
}
