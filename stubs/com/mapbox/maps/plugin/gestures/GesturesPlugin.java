// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.gestures.GesturesPlugin (not served): keeps the move listeners; a one-finger drag on its map view moves the camera and calls them.
package com.mapbox.maps.plugin.gestures;

import android.view.MotionEvent;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class GesturesPlugin {
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final MoveGestureDetector detector = new MoveGestureDetector();
    private final MapboxMap mapboxMap;
    private final float density;
    private float lastX, lastY;
    private boolean moving;

    public GesturesPlugin(MapboxMap mapboxMap, float density) {
        this.mapboxMap = mapboxMap;
        this.density = density;
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnMoveListener(OnMoveListener listener) {
        moveListeners.remove(listener);
    }

    /** A drag: move-begin at its first movement, then move for each (the camera follows unless a listener consumes it), move-end at the lift. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (dx == 0 && dy == 0) {
                    return true;
                }
                if (!moving) {
                    moving = true;
                    new ArrayList<>(moveListeners).forEach(listener -> listener.onMoveBegin(detector));
                }
                boolean consumed = false;
                for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
                    consumed |= listener.onMove(detector);
                }
                if (!consumed) {
                    pan(dx, dy);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    new ArrayList<>(moveListeners).forEach(listener -> listener.onMoveEnd(detector));
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the centre against the finger in Web Mercator, where the world is 512 * 2^zoom dp wide. */
    private void pan(float dx, float dy) {
        CameraState camera = mapboxMap.getCameraState();
        double world = 512 * Math.pow(2, camera.getZoom()) * density;
        double sin = Math.sin(Math.toRadians(camera.getCenter().latitude()));
        double x = (camera.getCenter().longitude() + 180) / 360 * world - dx;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world - dy;
        double lng = ((x / world * 360) % 360 + 360) % 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * Math.max(0, Math.min(world, y)) / world))));
        mapboxMap.setCamera(new CameraOptions.Builder().center(Point.fromLngLat(lng, lat)).build());
    }
}
