/*
 * Caches the seven views of a hike list row, looked up once when the row is inflated.
 * HikeListAdapter keeps the holder in the row's tag, so recycled rows do not search the view tree
 * again.
 */
package app.hikes;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.oblarel.R;

/**
 * Java representation of the hike_list_item.xml layout
 */
public final class HikeListItemHolder {

    public final TextView titleView;
    public final TextView regionView;
    public final TextView difficultyView;
    public final TextView mileageView;
    public final TextView elevationView;
    public final ImageView thumbView;
    public final RatingBar ratingBar;

    public HikeListItemHolder(View view) {
        titleView = view.findViewById(R.id.txtHikeTitle);
        thumbView = view.findViewById(R.id.imgThumbHike);
        regionView = view.findViewById(R.id.txtHikeRegion);
        difficultyView = view.findViewById(R.id.txtDifficulty);
        mileageView = view.findViewById(R.id.txtMileage);
        elevationView = view.findViewById(R.id.txtElevationGain);
        ratingBar = view.findViewById(R.id.rating);
    }
}
