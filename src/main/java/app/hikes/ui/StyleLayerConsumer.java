/*
 * Applies a visibility flag to each map style layer id it receives and passes raster layers to a
 * background task. For each layer it first sets the visibility. Unless the cache holder is marked
 * pending, it then reads the layer's source id and looks up that source's properties. When the
 * source type is raster, it hides the layer and queues a StyleSourceTask with the source's
 * property map and the requested visibility.
 */
package app.hikes.ui;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.Value;
import com.mapbox.maps.Style;
import com.mapbox.maps.StylePropertyValue;
import com.mapbox.maps.StylePropertyValueKind;

import java.util.function.Consumer;

import java.util.Map;
import java.util.concurrent.Executor;

import app.loader.CacheHolder;
import executors.AppExecutors;
import app.style.StyleSourceTask;
import app.map.LayerStyles;

public final class StyleLayerConsumer implements Consumer<String> {

    public final CacheHolder styleManager;
    public final Style style;
    public final boolean visible;

    public StyleLayerConsumer(CacheHolder styleManager, Style style, boolean visible) {
        this.styleManager = styleManager;
        this.style = style;
        this.visible = visible;
    }

    @Override
    public void accept(String layerId) {
        LayerStyles.applyVisibility(style, layerId, visible);
        // While pending is set, only the visibility is applied and source inspection is skipped.
        if (!styleManager.pending) {
            StylePropertyValue sourceProperty = style.getStyleLayerProperty(layerId, "source");
            // Only a constant source value names a single source id; other kinds keep just the
            // plain visibility.
            if (sourceProperty.getKind() == StylePropertyValueKind.CONSTANT) {
                String sourceId = sourceProperty.getValue().toString();
                Expected sourceProperties = style.getStyleSourceProperties(sourceId);
                // An error result from the lookup skips the rest of the work for this layer.
                if (sourceProperties.isValue()) {
                    Value sourceValue = (Value) sourceProperties.getValue();
                    Object contents = sourceValue.getContents();
                    Map contentMap = (Map) contents;
                    sourceValue = (Value) contentMap.get("type");
                    if (sourceValue != null) {
                        Object type = sourceValue.getContents();
                        if (type.equals("raster")) {
                            // raster sources are hidden here and handled in the background
                            LayerStyles.applyVisibility(style, layerId, false);
                            // The task gets the source's full property map and the original flag,
                            // so a layer asked to be visible is hidden now while the requested
                            // state travels with the task.
                            StyleSourceTask sourceTask = new StyleSourceTask(contentMap, style, layerId, sourceId, visible);
                            ((Executor) AppExecutors.getInstance().backgroundExecutor).execute(sourceTask);
                        }
                    }
                }
            }
        }
    }
}
