/*
 * Visits the point annotations of a map fragment's manager after a tap. Each annotation whose
 * feature identifier differs from the tapped one, and which reports itself selected, is passed
 * back to the manager's selectAnnotation.
 */
package app.hikes.ui;

import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

import java.util.function.Consumer;

import java.util.Objects;

public final class AnnotationSelectListener implements Consumer {
    public final BaseMapFragment fragment;
    public final PointAnnotation pointAnnotation;

    public AnnotationSelectListener(BaseMapFragment mapFragment, PointAnnotation pointAnnotation) {
        this.fragment = mapFragment;
        this.pointAnnotation = pointAnnotation;
    }

    @Override
    public final void accept(Object item) {
        PointAnnotation annotation = (PointAnnotation) item;
        BaseMapFragment mapFragment = fragment;
        // Objects.equals treats two null identifiers as equal, so such an annotation is skipped.
        if (!Objects.equals(pointAnnotation.getFeatureIdentifier(), annotation.getFeatureIdentifier())) {
            if (annotation.isSelected()) {
                mapFragment.annotationManager.selectAnnotation(annotation);
            }
        }
    }
}
