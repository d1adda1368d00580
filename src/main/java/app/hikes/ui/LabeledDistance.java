package app.hikes.ui;

import chart.DataEntry;

/** A label paired with a distance value. */
public final class LabeledDistance implements DataEntry {
    public final String label;
    public final float distance;

    /**
     * The constructor takes the distance first, then the label.
     */
    public LabeledDistance(float distance, String label) {
        this.label = label;
        this.distance = distance;
    }

}
