package app.hikes.ui;

/**
 * Loads the hikes shown on the map (HikeMapFragment.currentLoader); cancel stops a load in flight.
 */
public interface ResultsLoader {
    void load();

    void cancel();
}
