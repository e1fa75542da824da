/*
 * Draws a panorama with OpenGL through PanoramaRenderer in on-demand render mode and turns touch
 * input into view changes: a one-finger drag rotates the view between touch points, a pinch zooms,
 * a fast fling posts a series of pan steps, and a tap picks a marker and switches station. Work
 * that touches GL state is queued to the render thread as task objects, and most changes end with
 * requestRender. update() adopts stations of types 3 to 6. applyTexture then uploads the base
 * image, rebuilds the direction markers and asks the model for the next-level tiles in view. The
 * static accessors let the task and handler classes reach private fields.
 */
package com.qualelin.panorama.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.GalleryScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.BitmapSource2;
import unnamed.BitmapUpdateTask;
import unnamed.DataListener;
import unnamed.AscendingByValueComparator;
import unnamed.FrameData;
import unnamed.FrameObserver;
import unnamed.GLWrapperFactory;
import unnamed.GeoCoordinate;
import unnamed.GeoMath;
import unnamed.IntUpdateTask;
import unnamed.JunctionItem;
import unnamed.LoadListsTask;
import unnamed.OrientationVector;
import unnamed.PanoItem;
import unnamed.PanoramaRenderer;
import unnamed.PanStepTask;
import unnamed.PlaybackListener;
import unnamed.RenderListener;
import unnamed.StationInfo;
import unnamed.StationMessageHandler;
import unnamed.StationParser;
import unnamed.StationSwitchTask;
import unnamed.StatusListener;
import unnamed.SurfaceBitmapTask;
import unnamed.SurfaceRefreshTask;
import unnamed.SurfaceStartTask;
import unnamed.SurfaceStopTask;
import unnamed.TileIndex;
import unnamed.TileManager;
import unnamed.TileMath;
import unnamed.TileRequestRegistry;
import unnamed.TouchPointFactory;

public class PLSurfaceView extends GLSurfaceView implements OnGestureListener, Observer {
    /**
     * Distance between the two fingers at the previous pinch event, so each zoom step compares
     * against the last move.
     */
    private float pinchSpan;
    protected boolean touching;
    /**
     * Touch point where the last rotation ended; each drag rotates from here to the new point.
     */
    protected GeoCoordinate primaryTarget;
    protected GeoCoordinate secondaryTarget;
    private PanoramaRenderer renderer;
    private TileManager model;
    private Context context;
    public Object lock = new Object();
    public boolean loaded = false;
    private Handler handler = new Handler();
    /**
     * 0 with no finger down, 1 during a one-finger drag, 2 during a two-finger pinch.
     */
    private int touchMode = 0;
    public boolean interactive = false;
    public int displayMode = 0;
    private int scrollStep = 20;
    private int offset = 0;
    private Bitmap coverBitmap;
    private boolean animating = false;
    private StatusListener gestureListener;
    private RenderListener renderListener;
    private DataListener moveListener;
    private FrameObserver observer;
    private GalleryScrollListener tapCallback;
    private PlaybackListener stateListener;
    public Handler updateHandler = new StationMessageHandler(this);
    private StationInfo panorama;
    private GestureDetector gestureDetector;
    /**
     * Marker labels in the sorted order sent to the renderer, so an index returned by
     * renderer.pick selects the matching label.
     */
    private List labels;
    public Handler flingHandler = new Handler();

    public PLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The detector receives each event after onTouchEvent's own handling and calls back into
        // the OnGestureListener methods here.
        this.gestureDetector = new GestureDetector(this);
        this.setupRenderer();
    }

    // Accessors used by the task and handler classes.
    public static StationInfo getStation(PLSurfaceView view) {
        return view.panorama;
    }

    public static void setCoverBitmap(PLSurfaceView view, Bitmap bitmap) {
        view.coverBitmap = bitmap;
    }

    public static void applyTextureTo(PLSurfaceView view, Bitmap bitmap, FrameData fragment, int level) {
        view.applyTexture(bitmap, fragment, level);
    }

    public static void setAnimating(PLSurfaceView view, boolean animating) {
        view.animating = animating;
    }

    public static Handler getHandler(PLSurfaceView view) {
        return view.handler;
    }

    public static Context getSurfaceContext(PLSurfaceView view) {
        return view.context;
    }

    public static boolean isAnimating(PLSurfaceView view) {
        return view.animating;
    }

    public static PanoramaRenderer getRenderer(PLSurfaceView view) {
        return view.renderer;
    }

    public static RenderListener getRenderListener(PLSurfaceView view) {
        return view.renderListener;
    }

    public static Bitmap getCoverBitmap(PLSurfaceView view) {
        return view.coverBitmap;
    }

    public static List getLabels(PLSurfaceView view) {
        return view.labels;
    }

    public static StatusListener getGestureListener(PLSurfaceView view) {
        return view.gestureListener;
    }

    public void queueTexture(Bitmap bitmap, int id, int mode) {
        // The bitmap is handed to the GL thread and applied there, not on the calling thread.
        this.queueEvent(new BitmapUpdateTask(this, bitmap, id, mode));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Uses whichever axis is faster; on a tie the vertical velocity wins.
        float veloX = velocityX;
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            veloX = velocityX;
        } else {
            veloX = velocityY;
        }
        // Slow flings are ignored; only speeds above 1500 px/s start a pan.
        if (Math.abs(veloX) <= 1500) {
            return false;
        }
        int step = veloX >= 0 ? 20 : -20;
        // One step per 200 px/s: a fling at -3000 px/s gives 15 steps of -20 px.
        int count = (int) (Math.abs(veloX) / 200);
        float xn = e2.getX();
        float yn = e2.getY();
        for (int i = 0; i < count; i++) {
            // Step i targets x = lastX + (i+1)*step and is posted 20 ms after the previous one, so
            // 15 steps end about 280 ms later and reach 300 px from the release point.
            this.flingHandler.postAtTime(
                    new PanStepTask(this,
                            (i + 1) * step + xn, yn), SystemClock.uptimeMillis() + i * 20);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float mY = e.getY();
        float mX = e.getX();
        int selectedIndex = this.renderer.pick(mX, mY);
        if (selectedIndex < 0 || selectedIndex >= labels.size()) {
            if (gestureListener != null) {
                gestureListener.onFinish();
            }
            if (tapCallback != null)
                tapCallback.onReady();
        } else {
            // The selection is applied on the GL thread and drawn at once, and the station switch
            // follows 300 ms later so the highlight is visible first.
            queueEvent(new IntUpdateTask(this, selectedIndex));
            this.requestRender();
            flingHandler.postDelayed(new StationSwitchTask(this,
                    selectedIndex), 300);
        }
        return true;
    }

    public void setStateListener(PlaybackListener listener) {
        this.stateListener = listener;
    }

    public void setTapListener(GalleryScrollListener listener) {
        this.tapCallback = listener;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getY();
        event.getX();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touchMode = 1;
                this.handleDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                float x0 = event.getX(0);
                float y0 = event.getY(0);
                float x1 = event.getX(1);
                float y1 = event.getY(1);
                // Records the starting finger distance; from now on moves are treated as pinch
                // steps.
                pinchSpan = distance(x0, x1, y0, y1);
                this.touchMode = 2;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    if (moveListener != null)
                        moveListener.onProgress(renderer.getYaw());
                    this.handleMove(event);
                } else if (touchMode == 2) {
                    float x0 = event.getX(0);
                    float y0 = event.getY(0);
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    float span = distance(x0, x1, y0, y1);
                    // Above 1 the fingers moved apart and zoomOut() runs; below 1 they moved
                    // together and zoomIn() runs; at exactly 1 nothing changes. The size of the
                    // change does not matter, only its sign.
                    double ratio = span / pinchSpan;
                    if (ratio > 1.0d) {
                        this.zoomOut();
                    } else if (ratio < 1.0d) {
                        this.zoomIn();
                    }
                    pinchSpan = span;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends both drag and pinch, so the remaining finger does not
                // drag until the next ACTION_DOWN.
                this.touchMode = 0;
                break;
            default:
                break;
        }
        this.gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the parent layout never receives these touches.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }

    @Override
    public void update(Observable obs, Object obj) {
        StationInfo station = (StationInfo) obj;
        // Types 3 to 6 match the tile levels that applyTexture handles; type 0 stops playback.
        if (station.getType() != 3 && station.getType() != 4 &&
                station.getType() != 5 && station.getType() != 6) {
            if (station.getType() == 0) {
                stateListener.onStop();
            } else {
                station.getType();
            }
        } else {
            panorama = station;
            stateListener.onStart();
            // Resets the view to zero rotation on all three axes before reporting the new yaw.
            if (panorama.isOrientationReset()) {
                OrientationVector direction = new OrientationVector();
                direction.x = 0.0f;
                direction.y = 0.0f;
                direction.z = 0.0f;
                this.renderer.orientation.setRotation(direction);
            }
            if (moveListener != null)
                moveListener.onProgress(renderer.getYaw());
        }
    }

    public void onLoaded() {

    }

    public void setGestureListener(StatusListener listener) {
        this.gestureListener = listener;
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setMoveListener(DataListener listener) {
        this.moveListener = listener;
    }

    public void setModel(TileManager scene) {
        this.model = scene;
        // Observes the model through a FrameObserver built around this view rather than
        // registering the view directly.
        this.observer = new FrameObserver(this, null);
        model.addObserver(observer);
    }

    public void setMarkers(ArrayList items, double yaw) {
        // A null list leaves the current markers untouched.
        if (items != null) {
            labels.clear();
            // Sorts the caller's list in place.
            Collections.sort(items, new AscendingByValueComparator(this));
            // Fills four lists in the same order as labels, so index i in each refers to the same
            // marker.
            List angleList = new ArrayList();
            List idList = new ArrayList();
            List distanceList = new ArrayList();
            List heightList = new ArrayList();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                angleList.add(((PanoItem) items.get(i)).getAngle());
                String label = ((PanoItem) items.get(i)).getLabel();
                labels.add(label);
                idList.add(((PanoItem) items.get(i)).getLinkId());
                distanceList.add(((PanoItem) items.get(i)).getDistance());
                heightList.add(((PanoItem) items.get(i)).getHeight());
            }
            // The lists are passed to the GL thread, so the renderer's marker data changes between
            // frames.
            queueEvent(new LoadListsTask(this,
                    angleList, idList, distanceList, heightList));
        }
    }

    /**
     * Does nothing unless every touch point passes the TouchPointFactory check.
     */
    protected void zoomToTargets(List targets) {
        if (!TouchPointFactory.allOnActivity(targets, this.context)) {
            return;
        }
        this.secondaryTarget = TouchPointFactory.firstCoordinate(targets, this.context);
        float n = 5.0f;
        // Rotation speed scales with the inverse of the aspect ratio: at 1.25 the factor is 5 /
        // 1.25 = 4.
        n /= this.renderer.getAspectRatio();
        this.renderer.orientation.rotate(this.primaryTarget, this.secondaryTarget, n);
        // Moves the anchor to the new point, so the next move rotates only by the new movement.
        this.primaryTarget = (GeoCoordinate) this.secondaryTarget.copy();
        // After each rotation, newly visible tiles are requested.
        this.highlight(0);
        this.requestRender();
    }

    protected void selectTargets(List coordinates, MotionEvent motionEvent) {
        if (TouchPointFactory.allOnActivity(coordinates, this.context)) {
            // Sets the anchor point for the drag that follows; both targets start equal.
            this.touching = true;
            this.primaryTarget = TouchPointFactory.firstCoordinate(coordinates, this.context);
            this.secondaryTarget = (GeoCoordinate) this.primaryTarget.copy();
        }
    }

    public void requestRedraw() {
        this.requestRender();
    }

    public void refreshTextures() {
        // Queued on the GL thread, so it runs in order with the other queued tasks.
        queueEvent(new SurfaceStopTask(this));
    }

    public void reset() {
        queueEvent(new SurfaceStartTask(this));
        requestRender();
    }

    public void refresh() {
        queueEvent(new SurfaceRefreshTask(this));
    }

    public void uploadTiles(Bitmap[] bitmaps) {
        this.queueEvent(new SurfaceBitmapTask(this, bitmaps));
        this.requestRedraw();
    }

    public void setupRenderer() {
        // Renders on demand, so nothing is redrawn until requestRender or requestRedraw is called.
        this.renderer = new PanoramaRenderer(context);
        this.setRenderer(this.renderer);
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.setGLWrapper(new GLWrapperFactory(this));
        // Created here in the constructor path, so setMarkers can rely on it.
        labels = new ArrayList();
    }

    /**
     * Euclidean distance between two points: (0,0) and (3,4) give 5.
     */
    private float distance(float x0, float x1, float y0, float y1) {
        return (float) Math.pow(Math.pow(x0 - x1, 2.0d) + Math.pow(y1 - y0, 2.0d), 0.5d);
    }

    /**
     * Calls the renderer's zoomOut; onTouchEvent calls this when the fingers move together. The
     * gesture listener then reports the new zoom.
     */
    public void zoomIn() {
        this.renderer.zoomOut();
        if (gestureListener != null) {
            gestureListener.onError();
        }
        this.requestRender();
    }

    /**
     * Calls the renderer's zoomIn; onTouchEvent calls this when the fingers move apart.
     */
    public void zoomOut() {
        this.renderer.zoomIn();
        if (gestureListener != null) {
            gestureListener.onError();
        }
        this.requestRender();
    }

    public void handleDown(MotionEvent motionEvent) {
        List downCoordinates = TouchPointFactory.fromEvent(motionEvent, this.context);
        this.selectTargets(downCoordinates, motionEvent);
    }

    public void handleMove(MotionEvent motionEvent) {
        List moveCoordinates = TouchPointFactory.fromEvent(motionEvent, this.context);
        this.zoomToTargets(moveCoordinates);
    }

    public void handleTouch(float x, float y) {
        List onlyPoint = TouchPointFactory.singlePoint(x, y, this.context);
        this.zoomToTargets(onlyPoint);
    }

    public void highlight(int selectedItem) {
        // Keeps only visible tiles not yet registered and passes them to the move listener; an
        // empty list sends nothing, and a non-empty one needs a move listener set.
        List warranted = TileRequestRegistry.registerNewTiles(this.getVisibleItems());
        if (warranted.size() > 0)
            this.moveListener.onList(warranted);
    }

    List getVisibleItems() {
        float[] range = this.renderer.getAngleRange();
        // Renderer mode 100 uses the whole covering tile set; any other mode uses the level-3
        // grid.
        if (PanoramaRenderer.mode == 100) {
            return TileMath.tilesCovering(range);
        } else {
            return TileMath.tilesInBoundsForLevel(TileMath.levelGridInfo(3), range);
        }
    }

    public float getZoom() {
        return renderer.getZoomLevel();
    }

    private void applyTexture(Bitmap bitmap, FrameData fragment, int level) {
        // Requires a state listener; it is paused before the new image replaces the textures.
        stateListener.onPause();
        Bitmap[] bitmaps = BitmapSource2.splitIntoTiles(bitmap);
        try {
            StationParser.replaceStationId(fragment.getStationId(), "V");
        } catch (ApiException e) {
            e.printStackTrace();
        }
        this.refreshTextures();
        // Queue order matters: the stop task runs before the new tiles are uploaded.
        this.uploadTiles(bitmaps);
        // Clears the registry before adding the visible tiles, so it lists only tiles requested
        // for this image.
        TileRequestRegistry.clearRequested();
        // Markers are built from the station held by the view, not from the fragment.
        updateMarkers(panorama);
        List items = this.getVisibleItems();
        TileRequestRegistry.addRequested(items);
        String stationId = fragment.getStationId();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            TileIndex tileIndex = (TileIndex) iterator.next();
            int row = tileIndex.row;
            int column = tileIndex.column;
            // Passes the row index and the row plus one; row 0 gives 0 and 1.
            int rowType = row + 1;
            // Levels 3 to 6 each use a separate model loader; any other level uploads the image
            // but requests no tiles.
            if (level == 3) {
                model.loadSecondary(stationId, rowType, row, column,
                        fragment.getVersion());
            } else if (level == 4) {
                model.loadTertiary(stationId, rowType, row, column,
                        fragment.getVersion());
            } else if (level == 5) {
                model.loadQuaternary(stationId, rowType, row,
                        column, fragment.getVersion());
            } else if (level == 6) {
                model.loadQuinary(stationId, rowType, row, column,
                        fragment.getVersion());
            }
        }
    }

    /**
     * Builds the direction markers around the station. Angles are relative to its heading and
     * folded into 0 to 360 degrees.
     */
    private void updateMarkers(StationInfo station) {
        PanoItem nearestItem;
        double heading;
        // With either neighbour missing, junctions fill the gap; with both present, only back and
        // forward markers are made.
        if (station.getPrevId() == null || station.getNextId() == null) {
            ArrayList items = new ArrayList();
            double baseLng = station.getLongitude();
            double baseLat = station.getLatitude();
            station.getAltitude();
            if (station.getPrevId() != null) {
                nearestItem = new PanoItem();
                nearestItem.setLabel(station.getPrevId());
                // The back marker points opposite the heading and is always drawn at 180 degrees.
                heading = station.getHeading() + 180.0d;
                nearestItem.setBearing(heading);
                double heading2 = heading - station.getHeading();
                if (heading2 < 0.0d) {
                    heading += 360.0d;
                } else if (heading2 > 360.0d) {
                    heading -= 360.0d;
                }
                nearestItem.setRelativeAngle(180.0d);
                nearestItem.setLinkId(station.getAddress());
                items.add(nearestItem);
            } else {
                // Junction markers are added here only when there is no previous station; an empty
                // list adds nothing.
                List junctions = station.getJunctions();
                int count = junctions.size();
                if (count != 0) {
                    for (int i = 0; i < count; ++i) {
                        JunctionItem junction = (JunctionItem) junctions.get(i);
                        PanoItem poiItem = new PanoItem();
                        poiItem.setLabel(junction.getLabel());
                        double distance = Math.sqrt(
                                (baseLng - junction.getLongitude()) * (baseLng - junction.getLongitude()) + (baseLat - junction.getLatitude()) * (baseLat - junction.getLatitude()));
                        poiItem.setDistance(distance);
                        junction.getAltitude();
                        double bearing = GeoMath.bearing(baseLng, baseLat, junction.getLongitude(), junction.getLatitude());
                        poiItem.setBearing(bearing);
                        // Example: bearing 30 and heading 90 give -60, folded to 300 degrees.
                        double yaw = bearing - station.getHeading();
                        if (yaw < 0.0f) {
                            yaw += 360.0f;
                        } else if (yaw > 360.0f) {
                            yaw -= 360.0f;
                        }
                        poiItem.setRelativeAngle(yaw);
                        poiItem.setLinkId(junction.getLinkId());
                        items.add(poiItem);
                    }
                }
            }
            if (station.getNextId() != null) {
                nearestItem = new PanoItem();
                nearestItem.setLabel(station.getNextId());
                heading = station.getHeading();
                nearestItem.setBearing(heading);
                double heading2 = heading - station.getHeading();
                if (heading2 < 0.0d) {
                    heading += 360.0d;
                } else if (heading2 > 360.0d) {
                    heading -= 360.0d;
                }
                // The forward marker is drawn straight ahead at 0 degrees.
                nearestItem.setRelativeAngle(0.0d);
                nearestItem.setLinkId(station.getAddress());
                items.add(nearestItem);
            } else {
                List roads = station.getJunctions();
                int count = roads.size();
                // Needs a previous station, so when both neighbours are missing the junctions are
                // added once, by the branch above.
                if (count != 0 && station.getPrevId() != null) {
                    for (int i = 0; i < count; ++i) {
                        JunctionItem road = (JunctionItem) roads.get(i);
                        PanoItem poi = new PanoItem();
                        poi.setLabel(road.getLabel());
                        double distance = Math.sqrt(
                                (baseLng - road.getLongitude()) * (baseLng - road.getLongitude()) + (baseLat - road.getLatitude()) * (baseLat - road.getLatitude()));
                        poi.setDistance(distance);
                        road.getAltitude();
                        double bearing = GeoMath.bearing(baseLng, baseLat, road.getLongitude(), road.getLatitude());
                        poi.setBearing(bearing);
                        double angle = bearing - station.getHeading();
                        if (angle < 0.0f) {
                            angle += 360.0f;
                        } else if (angle > 360.0f) {
                            angle -= 360.0f;
                        }
                        poi.setRelativeAngle(angle);
                        poi.setLinkId(road.getLinkId());
                        items.add(poi);
                    }
                }
            }
            // Uses the heading of the view's station, which applyTexture passes in as this
            // method's station.
            setMarkers(items, panorama.getHeading());
            requestRender();
        } else {
            ArrayList items = new ArrayList();
            // Both neighbours exist: one back marker at 180 degrees and one forward marker at 0
            // degrees, both linked to the station address.
            double currentLng = station.getLongitude();
            double currentLat = station.getLatitude();
            station.getAltitude();
            nearestItem = new PanoItem();
            nearestItem.setLabel(station.getPrevId());
            heading = GeoMath.bearing(currentLng, currentLat, station.getPrevLongitude(), station.getPrevLatitude());
            heading = heading - station.getHeading();
            if (heading < 0.0d) {
                heading += 360.0d;
            } else if (heading > 360.0d) {
                heading -= 360.0d;
            }
            nearestItem.setRelativeAngle(180.0d);
            nearestItem.setBearing(station.getHeading() + 180.0d);
            nearestItem.setLinkId(station.getAddress());
            items.add(nearestItem);
            PanoItem farItem = new PanoItem();
            String farId = station.getNextId();
            double farLng = station.getNextLongitude();
            double farLat = station.getNextLatitude();
            farItem.setLabel(farId);
            heading = GeoMath.bearing(currentLng, currentLat, farLng, farLat);
            heading = heading - station.getHeading();
            if (heading < 0.0d) {
                heading += 360.0d;
            } else if (heading > 360.0d) {
                heading -= 360.0d;
            }
            farItem.setRelativeAngle(0.0d);
            farItem.setBearing(station.getHeading());
            farItem.setLinkId(station.getAddress());
            items.add(farItem);
            setMarkers(items, panorama.getHeading());
            requestRender();
        }
    }
}
