/*
 * Reacts only to the start of a drag. onMoveBegin sets the search view model's loading flag, which
 * MapObserver kind 0 reads, and onMove returns false so the gesture is not consumed.
 */
package app.hikes.ui;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.maps.plugin.gestures.OnMoveListener;

/**
 * Once the user moves the map, "search here" is offered.
 */
public final class MapMoveListener implements OnMoveListener {
    public final HikeMapFragment fragment;

    public MapMoveListener(HikeMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoveBegin(MoveGestureDetector detector) {
        fragment.searchViewModel.loading.setValue(Boolean.TRUE);
    }

    @Override
    public boolean onMove(MoveGestureDetector detector) {
        return false;
    }

    @Override
    public void onMoveEnd(MoveGestureDetector detector) {
    }
}
