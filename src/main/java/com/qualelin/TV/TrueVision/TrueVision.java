/*
 * A FrameLayout that shows either a panorama view or a map view (offline or online, chosen by
 * displayType) as its child and swaps between them by data name. switchTo branches on the static
 * mode, which showCurrentView sets to 0 and showPanorama sets to 1. Because mode and displayType
 * are static, every instance shares them. Drawing is gated on the authorized flag. Static
 * accessors that take an instance let handlers, the load thread and other callers read the private
 * children, position, snapshot and handlers.
 */
package com.qualelin.TV.TrueVision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qualelin.TV.error.ApiException;
import com.qualelin.TV.model.LatLng;
import com.qualelin.panorama.frame.LDPanorama;

import java.util.UUID;

import unnamed.ShootModeNames;
import unnamed.TileLoader;
import unnamed.ViewCallback;
import unnamed.ModeListener;
import unnamed.RequestHandler;
import unnamed.FrameRenderer;
import unnamed.Direction;
import unnamed.ViewConfig;
import unnamed.StationInfo;
import unnamed.TrueVisionHandler;
import unnamed.TrueVisionResultHandler;
import unnamed.DataLoadThread;
import unnamed.DelayedMessageTask;
import unnamed.LocalTileCache;
import unnamed.TileSettings;
import unnamed.Notifier;
import unnamed.RenderListener;
import unnamed.ViewEventListener;

public class TrueVision extends FrameLayout implements ViewCallback, RenderListener, ViewEventListener {
    private LDPanorama panoramaView;
    private TrueVisionOffline offlineView;
    private DMIOnline onlineView;
    private FrameRenderer renderer;
    private Context context;
    private LatLng position;
    /**
     * Its ready flag is set by onReady and cleared by clearPending.
     */
    private DelayedMessageTask stateHolder;
    /**
     * Set true only when switchTo has just attached and started the panorama; set false when the
     * panorama was already a child.
     */
    private boolean panoramaAttached = false;
    private ModeListener listener;
    /**
     * Compared with Direction.OFFLINE and Direction.ONLINE to pick the map child; when it matches
     * neither, no map child is added or updated.
     */
    private static int displayType;
    public static ViewConfig defaultConfig = new ViewConfig();
    private String deviceId = "";
    private boolean authorized = true;
    /**
     * Limits the long toast to three showings per instance; Notifier.show still runs on every
     * unauthorized draw.
     */
    private int toastCount = 3;
    private StationInfo dataListener;
    /**
     * 0 while the map child is shown, 1 while the panorama is shown.
     */
    private static int mode;
    /**
     * Returned unchanged by getRadius.
     */
    private static double epsilon = 0.001D;
    private static int flagA = 2;
    private static int flagB = 4;
    /**
     * Tiles kept on the device, read before the network.
     */
    public static LocalTileCache cache = new LocalTileCache();
    private Bitmap snapshot;
    private Handler mainHandler;
    private Handler workHandler;
    private RequestHandler requestHandler;

    /**
     * Both constructors do the same setup; position stays at (0, 0) until refreshPosition or
     * updatePositionFromOffline replaces it.
     */
    public TrueVision(Context context) {
        super(context);
        renderer = new FrameRenderer(this);
        position = new LatLng(0D, 0D);
        stateHolder = new DelayedMessageTask(this, null);
        mainHandler = new TrueVisionHandler(this);
        workHandler = new TrueVisionResultHandler(this);

        this.context = context;

        init(this.context);
    }

    public TrueVision(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new FrameRenderer(this);
        position = new LatLng(0D, 0D);
        stateHolder = new DelayedMessageTask(this, null);
        mainHandler = new TrueVisionHandler(this);
        workHandler = new TrueVisionResultHandler(this);

        this.context = context;

        init(this.context);
    }

    // Builds a per-device identifier from the telephony device id and the Android id.
    private void init(Context context) {

        String tmDevice, androidId;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // String concatenation turns a null device id into the text "null", so hashCode below
        // never sees null.
        tmDevice = "" + tm.getDeviceId();
        androidId = "" + android.provider.Settings.Secure.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Each int hash is widened to a long with sign extension, so a hash of -1 fills all 64
        // bits of its half of the UUID; the same two ids always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode()));
        deviceId = deviceUuid.toString();
        // The three children are created here but not attached; showPanorama and showCurrentView
        // add and remove them.
        panoramaView = new LDPanorama(context);
        onlineView = new DMIOnline(context);
        offlineView = new TrueVisionOffline(context);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // When not authorized, show a notice with the device id instead of drawing.
        if (!authorized) {
            String msg = TileSettings.noticeText + deviceId;
            if (toastCount > 0) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                toastCount--;
            }

            Notifier.show(msg);
        } else {
            // The renderer is updated before the children are drawn, so each frame uses its latest
            // state.
            renderer.update();
            super.dispatchDraw(canvas);
        }
    }

    /**
     * This overload only stores the StationInfo for getStation; the String overload starts a
     * background load instead.
     */
    public static void setStation(TrueVision trueVision, StationInfo dataListener) {
        trueVision.dataListener = dataListener;
    }


    public static void setStation(TrueVision trueVision, String dataPath) {
        trueVision.startLoad(dataPath);
    }

    public static void switchTo(TrueVision trueVision, String dataName, boolean isOnline) throws ApiException {
        trueVision.switchTo(dataName, isOnline);
    }

    /**
     * With mode 0, a panorama name sets the tile mode and notifies the listener, and any other
     * name shows the map child without touching TileLoader.currentMode. With mode 1, panorama
     * names do not notify the listener, and any other name sets modeB, notifies, shows the map
     * child and releases the panorama.
     */
    private void switchTo(String dataName, boolean isOnline) throws ApiException {
        if (mode == 0) {
            if (dataName.equals(ShootModeNames.panoramaName)) {
                TileLoader.currentMode = TileLoader.modeC;
                if (listener != null) {
                    listener.onModeChanged(ShootModeNames.panoramaName);
                }
                // Attaching and starting happen only when the panorama is not yet a child, so an
                // already shown panorama is not started twice.
                if (panoramaView.getParent() != this) {
                    showPanorama();
                    panoramaView.start();
                    panoramaAttached = true;
                } else {
                    panoramaAttached = false;
                }
            } else if (dataName.equals(ShootModeNames.singlePointPanoramaName)) {
                TileLoader.currentMode = TileLoader.modeD;
                if (listener != null) {
                    listener.onModeChanged(ShootModeNames.singlePointPanoramaName);
                }
                if (panoramaView.getParent() != this) {
                    showPanorama();
                    panoramaView.start();
                    panoramaAttached = true;
                } else {
                    panoramaAttached = false;
                }
            } else {
                // Switching within mode 0 still calls showCurrentView, which re-adds the map child
                // if needed and keeps mode at 0.
                showCurrentView();
                if (displayType == Direction.OFFLINE) {
                    offlineView.setMode(dataName, false);
                } else if (displayType == Direction.ONLINE) {
                    onlineView.setMode(dataName);
                }
            }
        } else if (mode == 1) {
            if (dataName.equals(ShootModeNames.panoramaName)) {
                TileLoader.currentMode = TileLoader.modeC;
                if (panoramaView.getParent() != this) {
                    showPanorama();
                    panoramaView.start();
                    panoramaAttached = true;
                } else {
                    panoramaAttached = false;
                }
            } else if (dataName.equals(ShootModeNames.singlePointPanoramaName)) {
                TileLoader.currentMode = TileLoader.modeD;
                if (panoramaView.getParent() != this) {
                    showPanorama();
                    panoramaView.start();
                    panoramaAttached = true;
                } else {
                    panoramaAttached = false;
                }
            } else {
                // Leaving the panorama for a map data name selects modeB before the listener hears
                // the new name.
                TileLoader.currentMode = TileLoader.modeB;
                if (listener != null) {
                    listener.onModeChanged(dataName);
                }
                showCurrentView();
                // The panorama is released only after showCurrentView has detached it.
                panoramaView.release();
                if (displayType == Direction.OFFLINE) {
                    offlineView.setMode(dataName, false);
                } else if (displayType == Direction.ONLINE) {
                    onlineView.setMode(dataName);
                }
            }
        } else if (mode == 0) {
            if (displayType == Direction.OFFLINE) {
                offlineView.setMode(dataName, false);
            } else if (displayType == Direction.ONLINE) {
                onlineView.setMode(dataName);
            }
        }
    }

    public static double getRadius() {
        return epsilon;
    }

    /**
     * Each call starts a new DataLoadThread; nothing here stops or waits for an earlier one.
     */
    private void startLoad(String dataPath) {
        DataLoadThread lt = new DataLoadThread(this, dataPath);
        lt.start();
    }

    /**
     * Adds the map child that matches displayType if it is not attached, detaches the panorama if
     * attached, then records mode 0.
     */
    private void showCurrentView() {
        if (displayType == Direction.OFFLINE) {
            if (offlineView.getParent() != this) {
                addView(offlineView);
            }
        } else if (displayType == Direction.ONLINE) {
            if (onlineView.getParent() != this) {
                addView(onlineView);
            }
        }
        if (panoramaView != null) {
            if (panoramaView.getParent() == this) {
                removeView(panoramaView);
            }
        }

        mode = 0;
    }

    /**
     * Attaches the panorama, updates the renderer only when it was newly added, removes the map
     * child for displayType, and records mode 1.
     */
    private void showPanorama() {

        if (panoramaView == null) {
            addView(panoramaView);
        } else {
            if (panoramaView.getParent() != this) {
                addView(panoramaView);
                renderer.update();
            }
            if (displayType == Direction.OFFLINE) {
                if (offlineView.getParent() == this) {
                    removeView(offlineView);
                }
            } else if (displayType == Direction.ONLINE) {
                if (onlineView.getParent() == this) {
                    removeView(onlineView);
                }
            }
            mode = 1;
        }
    }


    /**
     * Reads the position from the panorama's info object, whether or not the panorama is attached.
     */
    private void refreshPosition() {
        position = panoramaView.createInfo().getPosition();

    }

    /**
     * Takes the position from whichever map child matches displayType; if displayType matches
     * neither, position keeps its old value.
     */
    private void updatePositionFromOffline() throws ApiException {
        if (displayType == Direction.OFFLINE) {
            position = offlineView.getDataInfo().getPosition();
        } else if (displayType == Direction.ONLINE) {
            position = onlineView.getTileInfo().getPosition();
        }
    }

    @Override
    public void onReady() {
        // Marks the state holder ready; clearPending resets it.
        stateHolder.ready = true;
    }

    @Override
    public void onLoadComplete(String dataName) {
        // Starts a further load for the finished data name, then lets the request handler dispatch
        // if one is set; an ApiException is only printed.
        try {
            startLoad(dataName);
            if (requestHandler != null) {
                requestHandler.dispatch();
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageResult(boolean authSuccess, String data, ApiException error) {
        // The arguments are ignored; the only effect is refreshing position from the map child,
        // with any ApiException printed.
        try {
            updatePositionFromOffline();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * These three result callbacks take no action.
     */
    @Override
    public void onResult(boolean authSuccess, ApiException b) {

    }

    @Override
    public void onInfoResult(boolean authSuccess, String data, ApiException b) {

    }

    @Override
    public void onExtraResult(boolean authSuccess, String data, ApiException b) {

    }

    /**
     * The static helpers below take the instance as a parameter so that other classes can trigger
     * refreshes or read private fields without extra instance methods.
     */
    public static void updatePosition(TrueVision trueVision) {
        trueVision.refreshPosition();
    }

    public static Bitmap getSnapshot(TrueVision trueVision) {
        return trueVision.snapshot;
    }

    public static StationInfo getStation(TrueVision trueVision) {
        return trueVision.dataListener;
    }

    public static Handler getHandler(TrueVision trueVision) {
        return trueVision.mainHandler;
    }

    public static Handler getResultHandler(TrueVision trueVision) {
        return trueVision.workHandler;
    }

    public static DMIOnline getOnlineView(TrueVision trueVision) {
        return trueVision.onlineView;
    }

    public static LatLng getLocation(TrueVision trueVision) {
        return trueVision.position;
    }

    public static LDPanorama getPanoView(TrueVision trueVision) {
        return trueVision.panoramaView;
    }

    public static TrueVisionOffline getMapView(TrueVision trueVision) {
        return trueVision.offlineView;
    }

    /**
     * Resets the ready flag that onReady set, so the state holder waits for the next onReady.
     */
    public static void clearPending(TrueVision trueVision) {
        trueVision.stateHolder.ready = false;
    }


}
