package app.base;

import android.os.Bundle;

/**
 * Implemented by activities that switch between the hike list and the hike map.
 */
public interface MapHost {
    void showList(Bundle arguments);

    void showMap(Bundle arguments);
}
