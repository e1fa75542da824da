/*
 * Hosts a panorama in a frame layout. start() builds a PLSurfaceView over a TileManager, and the
 * load methods each start a worker thread whose results come back through the ViewCallback
 * methods. A successful image result records the file and station and removes the "no image"
 * placeholder, and a failed one puts the placeholder on top. Gestures on the surface reach this
 * class as a StatusListener: zoom changes are passed to a ZoomListener, and tapped arrow station
 * ids become new loads. The static accessors give the helper handler and thread classes the
 * private state, and start() must run before any callback that uses the surface.
 */
package com.qualelin.panorama.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.TV.TrueVision.TrueVisionOffline;
import com.qualelin.TV.error.ApiException;
import com.qualelin.TV.model.PoiInfo;
import com.qualelin.truevision.ZoomListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import unnamed.CompletionListener;
import unnamed.Direction;
import unnamed.StationInfo;
import unnamed.StatusListener;
import unnamed.TapEvent;
import unnamed.TapListener;
import unnamed.TileDispatcher;
import unnamed.TileManager;
import unnamed.TrueVisionUtil;
import unnamed.ViewCallback;
import unnamed.CoordinateLoadThread;
import unnamed.MessageSendThread;
import unnamed.PanoramaCallbackHandler;
import unnamed.PanoramaLoadListener;
import unnamed.PanoramaResultHandler;
import unnamed.RefreshHandler;
import unnamed.StringLoadThread;

public class LDPanorama extends FrameLayout implements View.OnClickListener,
        ViewCallback, StatusListener, Observer {
    private Context context;
    private PLSurfaceView surfaceView = null;
    private ImageView placeholderView = null;
    private TextView labelView = null;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this view.
     */
    private Handler handler = new Handler();
    /**
     * Static, so the same starting level is shared by every instance.
     */
    public static int defaultLevel = Direction.initial;
    private TileManager model;
    private StationInfo panorama;
    private ZoomListener controller = null;
    private TapListener loader = null;
    private ViewCallback callback = null;
    private ViewCallback owner = null;
    public long startTime = System.currentTimeMillis();
    private Handler viewHandler = new PanoramaResultHandler(this);
    private Handler uiHandler = new PanoramaCallbackHandler(this);
    public boolean loaded = false;
    /**
     * Static, so one flag is shared by every LDPanorama instance; setSource records a result only
     * while it is true.
     */
    public static boolean pending = true;
    public CompletionListener listener;
    private String imagePath;

    public LDPanorama(Context context) {
        super(context);
        this.context = context;
    }

    public LDPanorama(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    // Accessors used by the handler and thread classes.
    public static ViewCallback getOwner(LDPanorama panorama) {
        return panorama.owner;
    }

    public static void setStation(LDPanorama panorama, StationInfo station) {
        panorama.panorama = station;
    }

    public static PLSurfaceView getSurfaceView(LDPanorama panorama) {
        return panorama.surfaceView;
    }

    public static TileManager getModel(LDPanorama panorama) {
        return panorama.model;
    }

    public static StationInfo getStation(LDPanorama panorama) {
        return panorama.panorama;
    }

    public static Handler getViewHandler(LDPanorama panorama) {
        return panorama.viewHandler;
    }

    /**
     * Builds a fresh surface each call, so start() can be called again to rebuild the view.
     */
    private void initSurface() {
        if (surfaceView != null) {
            // Wakes one thread waiting on the dispatcher lock before the old surface is detached
            // and dropped.
            synchronized (TileDispatcher.LOCK) {
                TileDispatcher.LOCK.notify();
            }
            removeView(surfaceView);
            surfaceView.destroyDrawingCache();
            surfaceView = null;
        }
        surfaceView = new PLSurfaceView(context, null);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, Gravity.TOP);
        surfaceView.setLayoutParams(params);
        // A drag asks this model, through PanoramaLoadListener, for the pictures that come into view.
        if (model == null)
            model = new TileManager(context);
        surfaceView.setModel(model);
        addView(surfaceView);
        surfaceView.setGestureListener(this);
        initPlaceholders();
        // Lets the handler classes reach this view through getOwner once a surface exists; before
        // start() it is null.
        owner = this;
        surfaceView.setMoveListener(new PanoramaLoadListener(this));
    }

    /**
     * Builds the placeholder image and label once; later calls reuse them.
     */
    private void initPlaceholders() {
        if (placeholderView == null) {
            // The image is read from the classpath next to TrueVisionOffline, not from Android
            // resources.
            InputStream in = TrueVisionOffline.class
                    .getResourceAsStream("/image/noimage.png");
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed whether or not decoding succeeds, and a failure to close is
                // ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            placeholderView = new ImageView(context);
            placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            placeholderView.setImageBitmap(bmp);
        }
        if (labelView == null) {
            labelView = new TextView(context);
            labelView.setTextColor(Color.parseColor("#000000"));
            labelView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public void onClick(View v) {

    }

    public void setPanorama(StationInfo panorama) {
        this.panorama = panorama;
    }

    public void start() {
        initSurface();
    }

    @Override
    public void onLoadComplete(String name) {
        surfaceView.loaded = true;
        surfaceView.reset();
        if (listener != null) {
            listener.onComplete(name);
        }
    }

    @Override
    public void onResult(boolean success, ApiException e) {

    }

    @Override
    public void onImageResult(boolean success, String name,
                              ApiException e) {
        if (callback != null) {
            callback.onImageResult(success, name, e);
        }
        if (success) {
            setSource(name, panorama);
            setPlaceholderVisible(false);
        } else {
            setPlaceholderVisible(true);
        }
    }

    public void loadImage(String fileName) {
        new MessageSendThread(this, fileName).start();
    }

    /**
     * Only the first call while pending is true takes effect; later calls change nothing until
     * pending is set back to true.
     */
    protected void setSource(String fileName, StationInfo stationInfo) {
        if (pending) {
            this.imagePath = fileName;
            this.panorama = stationInfo;
            pending = false;
        }
    }

    @Override
    public void onInfoResult(boolean success, String name,
                             ApiException e) {
        if (callback != null) {
            callback.onInfoResult(success, name, e);
        }
    }

    @Override
    public void onExtraResult(boolean success, String name,
                              ApiException e) {

    }

    /**
     * Clears the shared pending flag without keeping the bitmap, so any later setSource is
     * ignored.
     */
    public void onBitmapReady(Bitmap bitmap) {
        pending = false;
    }

    /**
     * Each call starts a new thread; overlapping calls are not ordered against each other here.
     */
    public void loadAt(double lng, double lat, double level,
                       final String imagePath) {
        CoordinateLoadThread coordinateLoadThread = new CoordinateLoadThread(this, lng, lat, level, imagePath);
        coordinateLoadThread.start();
    }

    public void loadUrl(String url) {
        new StringLoadThread(this, url).start();
    }

    public PoiInfo createInfo() {
        PoiInfo poiInfo = new PoiInfo();
        poiInfo = TrueVisionUtil.convertStation(panorama);
        return poiInfo;
    }

    @Override
    public void onFinish() {
        if (loader != null) {
            loader.onTap((TapEvent) null);
        }
    }

    /**
     * A tap on an arrow opens the station it points to.
     */
    @Override
    public void onMessage(String stationId) {
        loadUrl(stationId);
    }

    @Override
    public void onError() {
        if (controller == null)
            return;
        controller.onZoomChanged(surfaceView.getZoom());
    }

    /**
     * Sized to the current view and brought to the front so it covers the panorama; the parent
     * check keeps it from being added twice, which addView would reject.
     */
    public void setPlaceholderVisible(boolean visible) {
        if (placeholderView == null)
            return;
        if (visible) {
            if (placeholderView.getParent() == this)
                return;
            placeholderView.setMinimumWidth(getWidth());
            placeholderView.setMinimumHeight(getHeight());
            addView(placeholderView);
            bringChildToFront(placeholderView);
            placeholderView.setVisibility(View.VISIBLE);
            return;
        }
        // Hiding removes the view instead of changing its visibility, and does nothing if it is
        // not attached.
        if (placeholderView.getParent() == this) {
            removeView(placeholderView);
            return;
        }
    }

    public void release() {

    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Throws ClassCastException if the observed object sends anything other than a
        // StationInfo.
        panorama = (StationInfo) data;
    }

    public Handler callbackHandler = new RefreshHandler(this);
}
