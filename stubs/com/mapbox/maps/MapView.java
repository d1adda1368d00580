// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.MapView (not served; a renderer): a plain FrameLayout holding its MapboxMap and plugins; touches go to the gestures plugin; nothing is drawn.
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap();
    private final ViewAnnotationManager viewAnnotationManager = new ViewAnnotationManager();
    private final Map<String, Object> plugins = new HashMap<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    public ViewAnnotationManager getViewAnnotationManager() {
        return viewAnnotationManager;
    }

    /** Plugins by their ids (MAPBOX_GESTURES_PLUGIN_ID, MAPBOX_LOCATION_COMPONENT_PLUGIN_ID), made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getPlugin(String id) {
        Object plugin = plugins.get(id);
        if (plugin == null) {
            if ("MAPBOX_GESTURES_PLUGIN_ID".equals(id)) {
                plugin = new GesturesPlugin(mapboxMap, getResources().getDisplayMetrics().density);
            } else if ("MAPBOX_LOCATION_COMPONENT_PLUGIN_ID".equals(id)) {
                plugin = new LocationComponentPlugin();
            } else {
                return null;
            }
            plugins.put(id, plugin);
        }
        return (T) plugin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.<GesturesPlugin>getPlugin("MAPBOX_GESTURES_PLUGIN_ID").onTouchEvent(event);
    }

    public interface OnSnapshotReady {
        void onSnapshotReady(android.graphics.Bitmap bitmap);
    }
}
