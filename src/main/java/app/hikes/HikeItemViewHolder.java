/*
 * Caches the views of one hike list row so that binding avoids repeated findViewById calls.
 * BookmarkCursorAdapter.newView creates one per row and stores it as the view's tag; any id
 * missing from the layout leaves its field null.
 */
package app.hikes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.oblarel.R;

public final class HikeItemViewHolder {



    public final TextView title;
    public final TextView region;
    public final TextView difficulty;
    public final TextView mileage;
    public final TextView elevationGain;
    /**
     * Kept here because bindView removes all children of featuresLayout, this Flow included, and
     * must add it back.
     */
    public final androidx.constraintlayout.helper.widget.Flow featuresFlow;
    public final ImageView thumbnail;
    public final ViewGroup featuresLayout;

    public HikeItemViewHolder(View view) {
        this.title = view.findViewById(R.id.txtHikeTitle);
        this.thumbnail = view.findViewById(R.id.imgThumbHike);
        this.region = view.findViewById(R.id.txtHikeRegion);
        this.difficulty = view.findViewById(R.id.txtDifficulty);
        this.mileage = view.findViewById(R.id.txtMileage);
        this.elevationGain = view.findViewById(R.id.txtElevationGain);
        this.featuresLayout = view.findViewById(R.id.featuresConstraintLayout);
        this.featuresFlow = view.findViewById(R.id.featuresFlow);
    }
}
