/*
 * Keeps one process-wide holder of the system connectivity service. It is created from the context
 * passed on the first getInstance call, and later calls return that same instance whatever context
 * they pass.
 */
package com.ellaza.android.async;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkMonitor {
  private Context context;
  private static NetworkMonitor instance = null;
  ConnectivityManager connectivityManager;

  private NetworkMonitor(Context context) {
    this.context = context;
    this.connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
  }

  public static NetworkMonitor getInstance(Context context) {
    if (instance == null) {
      instance = new NetworkMonitor(context);
    }
    return instance;
  }

  public ConnectivityManager getConnectivityManager() {
    return connectivityManager;
  }
}
