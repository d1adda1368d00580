/*
 * Resolves the child views of one hike list row once, by id, so callers can bind title, thumbnail,
 * region, difficulty, mileage, elevation gain, features and the bookmark toggle without repeated
 * lookups. Each field holds whatever findViewById returned, so a layout without one of these ids
 * leaves that field null.
 */
package app.hikes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import org.oblarel.R;

import androidx.constraintlayout.helper.widget.Flow;

public final class HikeItemViewHolder {
  public final TextView titleText;
  public final ImageView thumbnail;
  public final TextView regionText;
  public final TextView difficultyText;
  public final TextView mileageText;
  public final TextView elevationGainText;
  public final ViewGroup featuresLayout;
  public final Flow featuresFlow;
  public final MaterialButton bookmarkButton;

  public HikeItemViewHolder(View row) {
    titleText = row.findViewById(R.id.txtHikeTitle);
    thumbnail = row.findViewById(R.id.imgThumbHike);
    regionText = row.findViewById(R.id.txtHikeRegion);
    difficultyText = row.findViewById(R.id.txtDifficulty);
    mileageText = row.findViewById(R.id.txtMileage);
    elevationGainText = row.findViewById(R.id.txtElevationGain);
    featuresLayout = row.findViewById(R.id.featuresConstraintLayout);
    featuresFlow = row.findViewById(R.id.featuresFlow);
    bookmarkButton = row.findViewById(R.id.btnToggleBookmark);
  }
}
