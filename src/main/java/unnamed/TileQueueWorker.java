/*
 * Runs on the TileLoader2 pool as one of several workers popping TileHolders from the same stack
 * until it is empty. For each tile it records the tile in loadedTiles and takes the bitmap from
 * TrueVision.cache or loads it through TrueVisionUtil. It then hands a new TileHolder carrying
 * that bitmap to the page overlay. The loader's cancelled flag is read before and after each slow
 * step, and a cancel ends the loop.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.error.ApiException;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Drains the loader's shared tileStack and places each tile on the page overlay, taken from the
 * cache or the tile source. On a normal finish it posts what 1, which reaches its own empty
 * onUpdate through callback.
 */
public class TileQueueWorker extends Thread implements ImageCallback {

    /**
     * Set to this worker in the constructor, so the onUpdate call from TileWorkerHandler lands on
     * this object's empty method.
     */
    ImageCallback callback;
    /**
     * Created on the thread that calls the constructor, which is startLoading's thread and must
     * have a Looper. Messages are handled there, not on the pool thread.
     */
    private Handler handler = new TileWorkerHandler(this);
    private TileLoader2 loader;
    private DMIOnline online;

    public TileQueueWorker(DMIOnline interactiveMap, TileLoader2 loader) {
        online = interactiveMap;
        this.loader = loader;
        // Counts each constructed worker on the shared loader.
        loader.activeWorkers++;
        callback = this;
    }

    void processQueue() throws ApiException {

        int level = 0;
        int row;
        int col;
        String imageId;
        Stack queue = this.loader.tileStack;

        while (!queue.isEmpty()) {
            boolean find = false;
            TileHolder tile = (TileHolder) queue.pop();
            row = tile.getRow();
            col = tile.getColumn();
            level = tile.getLevel();
            imageId = tile.getImageId();
            // A tile at level 0, row 0, column 0 ends the queue
            if (level == 0 && row == 0 && col == 0)
                break;
            else {
                ArrayList loadedTiles = this.loader.loadedTiles;
                // The lock on the shared list keeps two workers from both checking and adding the
                // same tile. A tile already listed is not added again, but it is still fetched
                // below.
                synchronized (loadedTiles) {
                    int size = loadedTiles.size();
                    for (int i = 0; i < size; i++) {
                        TileHolder holder = (TileHolder) loadedTiles.get(i);
                        boolean id = holder.getImageId().equals(imageId);
                        boolean lev = holder.getLevel() == level;
                        boolean r = holder.getRow() == row;
                        boolean c = holder.getColumn() == col;

                        if (id && lev && r && c) {
                            find = true;
                            break;
                        }
                    }
                    if (!find)
                        loadedTiles.add(tile);
                }
                if (!this.loader.cancelled) {
                    // The cache key order is image id, row, column, level, the same order
                    // BitmapSource2 uses.
                    if (TrueVision.cache.contains(imageId, row, col, level, 2)) {

                        if (!this.loader.cancelled) {
                            Bitmap bitmap = TrueVision.cache.get(imageId, row, col, level, 2);

                            if (!this.loader.cancelled) {
                                TileHolder newTile = new TileHolder(online.getContext());
                                newTile.setLevel(level);
                                newTile.setColumn(col);
                                newTile.setRow(row);
                                newTile.setImageId(imageId);
                                newTile.setBitmap(bitmap);

                                if (!this.loader.cancelled) {
                                    // A new TileHolder is built rather than reusing the popped
                                    // one, so the entry left in loadedTiles never carries a
                                    // bitmap.
                                    this.online.getPageOverlay().addTile(newTile);
                                    if (this.loader.cancelled)
                                        break;
                                } else
                                    break;
                            } else
                                break;
                        } else
                            break;
                    } else if (!this.loader.cancelled) {

                        // The tile is loaded with the BITMAP type, which reaches
                        // BitmapSource2.loadTile. An ApiException from it leaves processQueue and
                        // is caught in run, so no what 1 is sent.
                        Bitmap bitmap = TrueVisionUtil.loadBitmapAt(imageId, level, row, col, Direction.BITMAP);

                        if (this.loader.cancelled)
                            break;
                        // A null bitmap skips this tile and moves on to the next one instead of
                        // ending the loop.
                        if (bitmap != null) {
                            if (!this.loader.cancelled) {
                                TileHolder newTile = new TileHolder(online.getContext());
                                newTile.setLevel(level);
                                newTile.setColumn(col);
                                newTile.setRow(row);
                                newTile.setImageId(imageId);
                                newTile.setBitmap(bitmap);
                                if (!this.loader.cancelled) {
                                    this.online.getPageOverlay().addTile(newTile);

                                    if (this.loader.cancelled)
                                        break;
                                } else
                                    break;
                            } else
                                break;
                        }
                    } else
                        break;
                } else
                    break;
            }
        }
    }

    /**
     * The callback methods do nothing, and completion arrives only through onUpdate.
     */
    @Override
    public void onComplete(boolean b, ApiException e) {

    }

    @Override
    public void onLoaded(boolean success, String key, ApiException e) {
    }

    @Override
    public void onRefreshed(boolean success, String key, ApiException e) {

    }

    @Override
    public void onUpdate(boolean success, String key, ApiException e) {
    }

    @Override
    public void run() {

        try {
            // The what 1 message is sent only when processQueue returns normally. Any exception
            // ends the worker silently.
            processQueue();
            handler.sendEmptyMessage(1);
        } catch (Exception e) {

        }
    }
}
