package com.qualelin.map;

import android.app.Application;

import com.qualelin.map.cache.InternalCache;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.storage.DbAssetCopier;
import com.qualelin.map.storage.MapDataManager;

public class TrueMapApplication extends Application {
    private TileCache cache;

    /**
     * Falls back to an InternalCache when the first constructor throws IllegalStateException.
     */
    final void initCache() {
        try {
            cache = new TileCache("cache");
        } catch (IllegalStateException e) {
            // internal storage
            cache = new TileCache(new InternalCache(this, "cache"));
        }
    }

    public TileCache getCache() {
        return cache;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so activities can use the storage from their first onCreate.
        PrefKeys.storage = new MapDataManager(this);
        initCache();
        CacheInitTask cTask = new CacheInitTask(this);
        cTask.start();

        DbAssetCopier.copyCityDb(getApplicationContext());

    }

}
