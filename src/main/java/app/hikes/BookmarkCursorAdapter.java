/*
 * Binds each cursor row to a hike list item: a title with a hiked check mark, plus region,
 * difficulty, mileage, elevation gain, feature icons and a thumbnail. newView builds the row and
 * stores a HikeItemViewHolder as its tag, and bindView reads that tag to refill every view.
 * Because rows are recycled, each branch sets both the shown and the hidden state. Feature icons
 * are created anew on each bind by FeatureIconCreator and chained into a Flow by their generated
 * ids.
 */
package app.hikes;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.backpack.sync.HikeUtils;
import app.network.CallbackAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.oblarel.R;
import org.oblarel.data.ImageSize;
import org.oblarel.data.ImageUrlStyle;

import app.util.StringUtils;

public final class BookmarkCursorAdapter extends ResourceCursorAdapter {
    public final LayoutInflater inflater;


    public BookmarkCursorAdapter(Context activity) {
        // Starts with no cursor and flags 0, so there is no automatic requery or content observer;
        // a cursor has to be supplied later.
        super(activity, R.layout.bookmark_list_item, null, 0);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        HikeItemViewHolder views = (HikeItemViewHolder) view.getTag();
            
            // getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing,
            // so every column read here must be in the query's projection.
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            views.title.setText(title);
        	TextView titleView;
            // Any positive value puts the check drawable on the right-hand side. The else branch
            // clears it so that a recycled row does not keep it.
            if (cursor.getInt(cursor.getColumnIndexOrThrow("hiked")) > 0) { 
                titleView = views.title;
            	titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
            			R.drawable.ic_checked, 0);
            }
            else {
            	titleView = views.title;
            	titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            String region = cursor.getString(cursor.getColumnIndexOrThrow("region_label"));
            views.region.setText(region);

            String difficulty = cursor.getString(cursor.getColumnIndexOrThrow("calc_difficulty"));
            if (!StringUtils.isEmpty(difficulty)) {
                views.difficulty.setText(difficulty);
                views.difficulty.setVisibility(View.VISIBLE);
            }
            else {
                views.difficulty.setVisibility(View.GONE);
            }

             // Stays null for a SQL NULL, because getFloat's result for NULL is
             // implementation-defined; this lets the formatter tell a missing value from zero.
             Float mileageValue = null;
             int idx = cursor.getColumnIndexOrThrow("mileage");
             if (!cursor.isNull(idx)) {
             	mileageValue = cursor.getFloat(idx);
             }
            String mileageType = cursor.getString(cursor.getColumnIndexOrThrow("mileage_type"));
            String mileage = HikeUtils.formatMileageWithType(context, mileageValue, mileageType);
            views.mileage.setText(mileage);
            
             Float elevGd = null;
             int eidx = cursor.getColumnIndexOrThrow("elevation_gain");
             if (!cursor.isNull(eidx)) {
            	 elevGd = cursor.getFloat(eidx);
             }
             views.elevationGain.setText(HikeUtils.formatGainUnit(context, elevGd));

            List<Pair<Integer, Integer>> features = new LinkedList<>();
            String peopleList = cursor.getString(cursor.getColumnIndexOrThrow("user_info"));
            if (!StringUtils.isEmpty(peopleList)) {
                // Splits on commas and maps each piece through TrailFeature.valueOf, so two
                // comma-separated names yield two constants. A piece that is not an exact constant
                // name, including one with spaces, throws IllegalArgumentException.
                List peopleKeys = (List) Arrays.stream(peopleList.split(",")).map(new ValueConverter(0)).collect(Collectors.toList());

                List peopleIcons = HikeUtils.getFriendlyIcons(peopleKeys);

                features.addAll(peopleIcons);
            }

            String hikeFeatures = cursor.getString(cursor.getColumnIndexOrThrow("features"));
            if (!StringUtils.isEmpty(hikeFeatures)) {
                // Same split as above, but each name goes through ActivityType.valueOf.
                List featureList = (List) Arrays.stream(hikeFeatures.split(",")).map(new ValueConverter(1)).collect(Collectors.toList());

                features.addAll(HikeUtils.getFeatureIcons(featureList));
            }

            if (features.size() > 0) {
                // Clears the icons from an earlier bind. This also detaches the Flow, which is why
                // the Flow is added back before the new icons.
                views.featuresLayout.removeAllViews();

                final ViewGroup parent = views.featuresLayout;
                parent.addView(views.featuresFlow);

                // Each Pair becomes an inflated icon that is added to the layout, and its
                // generated id is returned and unboxed; the Flow then arranges exactly these ids.
                int [] viewIds = features.stream().map(new FeatureIconCreator(this, views, 0)).mapToInt(new IdExtractor(0)).toArray();
                views.featuresFlow.setReferencedIds(viewIds);
                // Made visible again because an earlier bind with no features may have hidden the
                // layout.
                parent.setVisibility(View.VISIBLE);
            }
            else {
                views.featuresLayout.setVisibility(View.GONE);
            }

        	Resources res = context.getResources();


        	DisplayMetrics dm = res.getDisplayMetrics();
			String thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("photo_url"));
        	if (!StringUtils.isEmpty(thumbUrl)) {
				thumbUrl = ImageSize.buildUrl(thumbUrl, dm.densityDpi, ImageUrlStyle.v1);
        		final RequestCreator builder = ((Picasso) CallbackAdapter.getInstance(context).data).load(thumbUrl);
        		// The scale type is set on both branches because a recycled view may still carry
        		// the other one.
        		views.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		// fit waits until the view is measured and then resizes the image to its bounds.
        		// The placeholder shows while loading, and the error drawable shows if the load
        		// fails.
        		builder.fit();
        		builder.centerCrop();
        		builder.placeholder(R.drawable.loading_list);
        		builder.error(R.drawable.no_photo_available);
        		builder.noFade();
				builder.into(views.thumbnail);
        	}
        	else {
        		views.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        		views.thumbnail.setImageResource(R.drawable.no_photo_available);
        	}


    }
    
	@Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = super.newView(context, cursor, parent);
        view.setTag(new HikeItemViewHolder(view));
        return view;
    }
}
