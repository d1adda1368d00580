/*
 * Shows hike search results as list rows. setHikes replaces the items, and getView binds each
 * HikeSearchResult to a HikeListItemHolder kept in the row's tag. Each row shows the title,
 * region, difficulty, mileage, elevation gain, rating and a Picasso thumbnail. The thumbnail URL
 * is built from the first photo, the screen density and the ImageUrlStyle given to the
 * constructor.
 */
package app.hikes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.oblarel.R;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.HikeStatistics;
import org.oblarel.data.ImageSize;
import org.oblarel.data.ImageUrlStyle;

import app.backpack.sync.HikeUtils;

import app.util.StringUtils;

public final class HikeListAdapter extends ArrayAdapter<HikeSearchResult> {

    public final LayoutInflater inflater;

    /**
     * Style passed to ImageSize.buildUrl for every thumbnail this adapter loads.
     */
    public final ImageUrlStyle imageSize;
    public ArrayList<HikeSearchResult> hikes = new ArrayList<>();

    public HikeListAdapter(FragmentActivity context, ImageUrlStyle imageSize) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
        this.imageSize = imageSize;
    }

    /**
     * Notify-on-change is left at its default, so clear and addAll each tell the list to refresh.
     */
    public final void setHikes(List<HikeSearchResult> hikes) {
        if (hikes != null) {
            this.hikes = new ArrayList<>(hikes);
            clear();
            addAll(this.hikes);
        } else {
            this.hikes = new ArrayList<>();
            clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HikeListItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hike_list_item, parent, false);
            holder = new HikeListItemHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (HikeListItemHolder) convertView.getTag();

        HikeSearchResult hike = getItem(position);
        if (hike != null) {
            // A recycled row may come from a null item, which hid these views.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.regionView.setVisibility(View.VISIBLE);
            holder.mileageView.setVisibility(View.VISIBLE);
            holder.elevationView.setVisibility(View.VISIBLE);
            holder.titleView.setText(hike.getTitle());
            // The result must have a non-null location, because getRegion is called on it without
            // a check.
            String region = hike.getLocation().getRegion();
            holder.regionView.setText(region);

            HikeStatistics statistics = hike.getStatistics();

            TextView difficulty = holder.difficultyView;
            // Difficulty is hidden when statistics are missing or the calculated difficulty is
            // empty.
            if (statistics != null && !StringUtils.isEmpty(statistics.getCalculatedDifficulty())) {
                difficulty.setVisibility(View.VISIBLE);
                difficulty.setText(statistics.getCalculatedDifficulty());
            } else
                difficulty.setVisibility(View.GONE);

            // Statistics may be null here; formatMileageOf receives it as it is.
            String mileage = HikeUtils.formatMileageOf(getContext(), statistics);
            holder.mileageView.setText(mileage);

            Context context = getContext();
            // Without statistics, the elevation line shows the unknown text from
            // hike_statistics_unknown.
            String gain = statistics == null
                    ? context.getString(R.string.hike_statistics_unknown)
                    : HikeUtils.formatGainUnit(context, statistics.getElevationGain());
            holder.elevationView.setText(gain);

            float rating = hike.getRating();
            float hiker = hike.getRating();
            RatingBar ratingBar = holder.ratingBar;

            ratingBar.setRating(hiker);
            // A zero rating makes the bar INVISIBLE, which keeps its space in the row, unlike
            // GONE. For example, 0.0 hides the bar and 3.5 shows it.
            if (rating == 0.0) {
                ratingBar.setVisibility(View.INVISIBLE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setBackgroundResource(android.R.color.transparent);
            }

            List<String> photos = hike.getPhotos();
            ImageView thumbView = holder.thumbView;
            if (photos != null && !HikeUtils.isNullOrEmpty(photos)) {

                // densityDpi is the screen's dots per inch, for example 480 on an xxhdpi device.
                // It is passed to buildUrl together with the first photo and imageSize.
                int density = getContext().getResources().getDisplayMetrics().densityDpi;

                String imageUrl = ImageSize.buildUrl((String) HikeUtils.firstOrNull(photos), density, imageSize);

                // The scale type is set on every bind because a recycled row may still have
                // FIT_CENTER from the no-photo branch.
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestCreator request = Picasso.get().load(imageUrl);
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.loading_list);
                request.error(R.drawable.no_photo_available);
                request.noFade();
                request.into(thumbView);
            } else {
                thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                thumbView.setImageResource(R.drawable.no_photo_available);
            }
        } else {
            // A null item hides every view, so the row takes up almost no space. The non-null
            // branch shows them again, and difficulty and rating set their own visibility.
            holder.titleView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.GONE);
            holder.regionView.setVisibility(View.GONE);
            holder.difficultyView.setVisibility(View.GONE);
            holder.mileageView.setVisibility(View.GONE);
            holder.elevationView.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.GONE);
        }

        return convertView;
    }
}
