package mapui;

import android.view.View;

import org.oblarel.R;

/**
 * Views of hike_search_map beyond the map itself: the "search here" button.
 */
public final class HikeMapBinding {
    public final View searchHereButton;

    public HikeMapBinding(View view) {
        searchHereButton = view.findViewById(R.id.searchHere);
    }
}
