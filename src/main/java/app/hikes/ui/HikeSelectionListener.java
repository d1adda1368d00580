/*
 * Callback that a host implements to receive the hike result picked from a list.
 */
package app.hikes.ui;

import org.oblarel.data.HikeSearchResult;

public interface HikeSelectionListener {
    void onHikeSelected(HikeSearchResult hikeSearchResult);
}
