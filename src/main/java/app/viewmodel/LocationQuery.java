package app.viewmodel;

import org.oblarel.data.Upvotable;

/**
 * A location and label, passed together to the favorites update task.
 */
public final class LocationQuery {
    public final Upvotable location;
    public final String label;

    public LocationQuery(Upvotable location, String label) {
        this.location = location;
        this.label = label;
    }
}
