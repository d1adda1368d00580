package com.mapbox.maps;

import com.mapbox.maps.plugin.annotation.AnnotationConfig;
import com.mapbox.maps.plugin.annotation.AnnotationPluginImplKt;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManagerKt;

import java.util.ArrayList;
import java.util.List;

import app.hikes.ui.BaseMapFragment;
import app.loader.CacheHolder;

import org.oblarel.data.MapSettingsResponse;

/**
 * Style-loaded callback selected by {@link #i}. Kind 1 (BaseMapFragment, map settings): makes the
 * annotation manager, publishes the toggleable layers, applies their visibility, restores the
 * camera and hands the style to the fragment.
 */
public final class h_2 implements Style.OnStyleLoaded {
    public final int i;
    public final Object j;
    public final Object k;

    public h_2(Object first, int id, Object second) {
        this.i = id;
        this.j = first;
        this.k = second;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        BaseMapFragment fragment = (BaseMapFragment) this.j;
        MapSettingsResponse response = (MapSettingsResponse) this.k;
        // The view may be gone by the time the style arrives.
        if (fragment.mapViews == null) {
            return;
        }
        fragment.annotationManager = PointAnnotationManagerKt.createPointAnnotationManager(
                AnnotationPluginImplKt.getAnnotations((MapView) fragment.mapViews.mapView), new AnnotationConfig());
        List layers = response.getToggleableLayers();
        fragment.viewModel.features = layers;
        // Every layer starts hidden until the layers sheet turns it on.
        if (fragment.viewModel.updates.getValue() == null) {
            List<Boolean> enabled = new ArrayList<>();
            for (int index = 0; index < layers.size(); index++) {
                enabled.add(Boolean.FALSE);
            }
            fragment.viewModel.updates.setValue(enabled);
        }
        fragment.viewModel.updates.observe(fragment.getViewLifecycleOwner(), new CacheHolder(fragment, style));
        boolean cameraMoved = fragment.viewModel.cameraState != null;
        if (cameraMoved) {
            CameraState camera = fragment.viewModel.cameraState;
            fragment.mapboxMap.setCamera(new CameraOptions.Builder().center(camera.getCenter()).zoom(camera.getZoom()).build());
        }
        fragment.onMapStyleLoaded(response, style, cameraMoved);
    }
}
