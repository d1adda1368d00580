// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager (not served): point annotations kept in memory; clicks go to the listeners through performClick.
package com.mapbox.maps.plugin.annotation.generated;

import com.mapbox.maps.plugin.annotation.AnnotationManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class PointAnnotationManager extends AnnotationManagerImpl<PointAnnotation> {
    private final List<OnPointAnnotationClickListener> clickListeners = new ArrayList<>();
    private long nextId;

    public PointAnnotation create(PointAnnotationOptions options) {
        PointAnnotation annotation = new PointAnnotation(nextId++, options.getPoint(), options.getIconImage(), options.getData());
        annotations.add(annotation);
        return annotation;
    }

    public void update(PointAnnotation annotation) {
    }

    /** Marks the annotation selected (or unselected when it already was). */
    public void selectAnnotation(PointAnnotation annotation) {
        annotation.setSelected(!annotation.isSelected());
    }

    public void addClickListener(OnPointAnnotationClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(OnPointAnnotationClickListener listener) {
        clickListeners.remove(listener);
    }

    /** What a tap on the annotation does: the click listeners are asked in turn until one handles it. */
    public boolean performClick(PointAnnotation annotation) {
        for (OnPointAnnotationClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onAnnotationClick(annotation)) {
                return true;
            }
        }
        return false;
    }
}
