/*
 * Mutable holder for the best average ping time; HostPinger threads synchronize on the instance
 * before reading or updating it.
 */
package com.ellaza.android.maps.util;

class PingResult
{
  private double averageMs;

  public double getAverage()
  {
    return this.averageMs;
  }

  public void setAverage(double average)
  {
    this.averageMs = average;
  }
}
