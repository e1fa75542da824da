/*
 * Receives the keyword of a search history row whose button was clicked.
 */
package com.qualelin.map.adapter;

public interface HistoryClickCallback {
  public void onHistoryClick(String keyword);
}
