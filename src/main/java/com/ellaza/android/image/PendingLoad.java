/*
 * Records a started web fetch together with its tile key and the cache that queued it, as added to
 * that cache's pendingTasks.
 */
package com.ellaza.android.image;

import com.ellaza.android.task.MapletTask;

class PendingLoad {
    final PoiImageCache loader;
    MapletTask<Object, Void, Void> task = null;
    String key = null;

    public PendingLoad(PoiImageCache imageLoader,
                       MapletTask<Object, Void, Void> task,
                       String key) {
        this.loader = imageLoader;
        this.task = task;
        this.key = key;
    }
}
