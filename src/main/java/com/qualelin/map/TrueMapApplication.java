/*
 * Sets up process-wide state at start-up: the storage manager in PrefKeys, the tile cache returned
 * by getCache, a CacheInitTask thread, the city database copy and the street-view tile servers of
 * the default city. All of this runs before any activity is created, so activities can read
 * getCache directly.
 */
package com.qualelin.map;

import android.app.Application;
import android.net.Uri;

import com.qualelin.map.cache.InternalCache;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.json.entity.InitConfigEntity;
import com.qualelin.map.json.entity.JsonParser;
import com.qualelin.map.storage.DbAssetCopier;
import com.qualelin.map.storage.MapDataManager;

import java.io.InputStream;
import java.util.Scanner;

import unnamed.TileSettings;

public class TrueMapApplication extends Application {
    private TileCache cache;

    final void initCache() {
        try {
            // When this constructor throws IllegalStateException, a cache backed by InternalCache
            // under the same "cache" name is used instead.
            cache = new TileCache("cache");
        } catch (IllegalStateException e) {
            // internal storage
            cache = new TileCache(new InternalCache(this, "cache"));
        }
    }

    /**
     * The default city's street-view server, from its init-config entry: the station database at
     * the URL's host, port and path; the pictures over HTTP on the same host.
     */
    final void initStreetViewServers() {
        try {
            InputStream in = getAssets().open("initConfig.json");
            // The "\\A" delimiter matches only at the start of input, so next returns the whole
            // asset as one string.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            InitConfigEntity config = (InitConfigEntity) JsonParser.getInstance().parserJson(json, 1);
            for (InitConfigEntity.citys.city city : config.InitConfig.citys.city) {
                if (city.cityName.equals(AppState.defaultCityName)) {
                    Uri server = Uri.parse(city.cityTruemapServerUrl);
                    String host = server.getHost(), db = server.getLastPathSegment();
                    TileSettings.setMmsTiles(host, host, server.getPort(), db, 80);
                    TileSettings.setSeqPanoTiles(host, host, server.getPort(), db, 80);
                    TileSettings.setSinglePanoTiles(host, host, server.getPort(), db, 80);
                    TileSettings.setSeqPanoETiles(host, host, server.getPort(), db, 80);
                    TileSettings.setSeqPanoFTiles(host, host, server.getPort(), db, 80);
                }
            }
        } catch (Exception e) {
            // Any failure in reading or parsing is printed, and the setters not yet reached are
            // not called.
            e.printStackTrace();
        }
    }

    public TileCache getCache() {
        return cache;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Storage is assigned first so everything later in start-up can use it.
        PrefKeys.storage = new MapDataManager(this);
        initCache();
        CacheInitTask cTask = new CacheInitTask(this);
        cTask.start();

        DbAssetCopier.copyCityDb(getApplicationContext());
        initStreetViewServers();

    }

}
