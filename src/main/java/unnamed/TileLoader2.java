/*
 * Plans and runs the tile loading for the current DMIOnline view. startLoading works out the tile
 * grid for the shooting mode and zoom and pushes every visible tile not yet in loadedTiles onto
 * tileStack. It then starts TileQueueWorkers on a three-thread pool to drain that stack. addTask
 * and runTasks queue single TileFetchThreads and run them on the same pool. cancelled is shared
 * with all workers, which check it between steps, and cancelAll sets it and drops open
 * connections. reset must run before addTask, because reset creates pendingTasks.
 */
package unnamed;

import android.graphics.Rect;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TileLoader2 {

    /**
     * Number of TileQueueWorkers started by each startLoading call. With the fixed pool of 3
     * threads, the fourth worker waits in the executor queue until a thread is free.
     */
    private int threadCount = 4;
    public int activeWorkers = 0;
    /**
     * volatile, so workers on pool threads see a cancel at once. startLoading and reset clear it
     * again.
     */
    public volatile boolean cancelled = false;

    public DMIOnline online;
    /**
     * Tiles already taken by a worker. TileQueueWorker appends to this list under its lock, and
     * startLoading skips any tile found here.
     */
    public ArrayList loadedTiles = new ArrayList();
    Stack tileStack = new Stack();

    ArrayList pendingTasks;
    ArrayList workers;
    private ThreadPoolExecutor executor;

    public TileLoader2(DMIOnline dmi) {
        cancelled = false;
        this.online = dmi;
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
    }

    /**
     * The lists are replaced rather than cleared, so workers still holding the old stack or list
     * keep working on those.
     */
    public void reset() {
        loadedTiles = new ArrayList();
        tileStack = new Stack();
        cancelled = false;

        pendingTasks = new ArrayList();
        workers = new ArrayList();
    }

    public void addTask(String path, int flag) {
        TileFetchThread worker = new TileFetchThread(path, flag, this);
        if (!pendingTasks.contains(worker))
            pendingTasks.add(worker);
    }

    /**
     * Submits every pending task to the pool. The list is not cleared, so calling this twice
     * submits the same threads again.
     */
    public void runTasks() {

        int n = pendingTasks.size();

        for (int i = 0; i < n; i++) {
            TileFetchThread t = (TileFetchThread) pendingTasks.get(i);
            try {
                executor.execute(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startLoading() {

        this.cancelled = false;
        tileStack = new Stack();
        int level = online.getViewMode();
        int imageLevel = LayoutUtils.getZoomLevel(online.getMode());
        // For example, image level 3 and view level 1 give 2^2 = 4, so the full image size is
        // divided by 4 before tiles are counted.
        int zoomFactor = (int) Math.pow(2, (imageLevel - level));
        Rect queueRect;
        int top;
        int left;
        int right;
        int bottom;
        int horizontalCount;
        int verticalCount;
        int tileSize = TileSettings.sizeTile.getWidth();
        int tileHeight = TileSettings.sizeTile.getHeight();

        int totalWidth = 0;
        int totalHeight = 0;

        // Any other mode leaves both totals at 0, which yields no tiles and starts no workers.
        if (online.getMode() == ShootModeNames.singleName) {
            totalWidth = TileSettings.sizeLarge.getWidth();
            totalHeight = TileSettings.sizeLarge.getHeight();
        } else if (online.getMode() == ShootModeNames.stitchName) {
            totalWidth = TileSettings.sizeWide.getWidth();
            totalHeight = TileSettings.sizeWide.getHeight();
        }

        int scaledTotalWidth = totalWidth / zoomFactor;
        int scaledTotalHeight = totalHeight / zoomFactor;
        // For example, width 4000, zoomFactor 2 and tile 256 give 2000 / 256 = 7 columns. One is
        // added because 2000 % 256 is 208, giving 8.
        int horizontalCount0 = scaledTotalWidth / tileSize;
        int verticalCount0 = scaledTotalHeight / tileHeight;

        if (scaledTotalWidth % tileSize != 0)
            horizontalCount0 += 1;

        if (scaledTotalHeight % tileHeight != 0)
            verticalCount0 += 1;

        verticalCount = verticalCount0;
        horizontalCount = horizontalCount0;

        for (int j = 0; j < verticalCount; j++) {
            for (int i = 0; i < horizontalCount; i++) {

                boolean contain = false;
                // A tile counts as loaded when its row, column and level match and its id equals
                // the current path, with null matching only null.
                int mSize = loadedTiles.size();
                for (int k = 0; k < mSize; k++) {
                    TileHolder holder = (TileHolder) loadedTiles.get(k);
                    String imageId = online.getCurrentPath();
                    if (holder.getColumn() == i && holder.getRow() == j && holder.getLevel() == level
                            && (imageId == null ? holder.getImageId() == null : imageId.equals(holder.getImageId()))) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {

                    queueRect = TileGeometry.getTileRect(online, j, i);

                    left = online.getLeft();
                    right = online.getRight();
                    top = online.getTop();
                    bottom = online.getBottom();

                    Rect rect = new Rect(left, top, right, bottom);
                    // Only queue tiles that are visible in the view
                    if (TileGeometry.intersects(rect, queueRect)) {
                        TileHolder tile = new TileHolder(online.getContext());
                        // This default id is used only when getCurrentPath throws.
                        String imageId = ";";
                        try {
                            imageId = online.getCurrentPath();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        tile.setRow(j);
                        tile.setColumn(i);
                        tile.setLevel(level);
                        tile.setImageId(imageId);
                        // Tiles are pushed row by row, so workers pop them in reverse order,
                        // starting with the last row.
                        tileStack.add(tile);
                    }
                }
            }
        }

        workers = new ArrayList();
        int taskSize = tileStack.size();

        if (taskSize == 0 || tileStack == null)
            return;
        else {
            // Every worker shares tileStack and loadedTiles. Each one runs until the stack is
            // empty, a cancel is seen, or the level 0, row 0, column 0 tile is popped.
            for (int i = 0; i < threadCount; i++) {
                TileQueueWorker worker = new TileQueueWorker(online, this);
                workers.add(worker);
                executor.execute(worker);
            }
        }
    }

    public void cancelAll() {
        cancelled = true;
        if (StubTileSource.segments != null) {
            int count = StubTileSource.segments.size();
            for (int i = 0; i < count; i++) {
                HttpURLConnection connection = (HttpURLConnection) StubTileSource.segments.get(i);
                // Timeouts are cut to 1 ms before disconnect so a blocked connect or read ends
                // quickly. The list is replaced afterward so later loads start empty.
                connection.setConnectTimeout(1);
                connection.setReadTimeout(1);
                connection.disconnect();
            }
        }
        StubTileSource.segments = new ArrayList();
    }
}
