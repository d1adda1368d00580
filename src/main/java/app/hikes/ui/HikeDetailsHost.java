package app.hikes.ui;

/**
 * Implemented by the activity that hosts HikeDetailsFragment. The fragment checks for it in
 * onAttach and casts it to HikeDetailsActivity to show descriptions and the hike map.
 */
public interface HikeDetailsHost {
}
