/*
 * Timer task bound to the map activity whose run method does nothing when the timer fires.
 */
package com.qualelin.map;

import java.util.TimerTask;

class MapTimerTask extends TimerTask {
  
    final MapViewActivity activity;
  
    MapTimerTask(MapViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
