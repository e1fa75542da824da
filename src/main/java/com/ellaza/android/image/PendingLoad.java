package com.ellaza.android.image;

import com.ellaza.android.task.MapletTask;

/**
 * Pairs a started load task with the tile key it loads.
 */
class PendingLoad {
    final ImageLoader loader;
    MapletTask<Object, Void, Void> task = null;
    String key = null;

    public PendingLoad(ImageLoader imageLoader,
                       MapletTask<Object, Void, Void> task,
                       String key) {
        this.loader = imageLoader;
        this.task = task;
        this.key = key;
    }
}
