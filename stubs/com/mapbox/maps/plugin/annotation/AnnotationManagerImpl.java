// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.AnnotationManagerImpl (not served): keeps the annotations in a list; nothing is drawn.
package com.mapbox.maps.plugin.annotation;

import java.util.ArrayList;
import java.util.List;

public abstract class AnnotationManagerImpl<A> {
    protected final List<A> annotations = new ArrayList<>();

    public List<A> getAnnotations() {
        return new ArrayList<>(annotations);
    }

    public void delete(A annotation) {
        annotations.remove(annotation);
    }

    public void deleteAll() {
        annotations.clear();
    }
}
