/*
 * Binds each recommended hike to a recycled row. The first use of a row inflates it and stores its
 * view holder as the tag, and later uses read the holder back; then every field is rewritten from
 * the item at that position. Statistics may be null, in which case difficulty is hidden, no
 * feature icons show, and the mileage and gain formatters receive null. The bookmark icon comes
 * from a provider query made on each bind.
 */
package compat;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.backpack.sync.HikeUtils;
import app.hikes.FeatureIconCreator;
import app.hikes.IdExtractor;
import app.hikes.ui.BookmarkToggleListener;
import app.hikes.ui.HikeItemViewHolder;

import contract.BackpackContract;

import org.oblarel.R;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.HikeStatistics;

/**
 * Rows of recommended hikes (hike_list_item): title, region, difficulty, mileage, gain, feature
 * icons and a bookmark button. {@link #k} is the fragment that shows them.
 */
public final class HikeResultAdapter extends ArrayAdapter<HikeSearchResult> {
    public final LayoutInflater layoutInflater;
    public final Fragment k;

    public HikeResultAdapter(Context context, Fragment fragment) {
        // getView inflates hike_list_item itself, so no layout resource is given to ArrayAdapter.
        super(context, 0);
        this.layoutInflater = LayoutInflater.from(context);
        this.k = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HikeItemViewHolder views;
        // A recycled row carries the holder set when it was inflated, so the row's views are
        // looked up only once.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.hike_list_item, parent, false);
            views = new HikeItemViewHolder(convertView);
            convertView.setTag(views);
        } else {
            views = (HikeItemViewHolder) convertView.getTag();
        }
        HikeSearchResult hike = getItem(position);
        Context context = getContext();
        views.titleText.setText(hike.getTitle());
        views.regionText.setText(hike.getLocation() != null ? hike.getLocation().getRegion() : null);
        HikeStatistics statistics = hike.getStatistics();
        String difficulty = statistics != null ? statistics.getCalculatedDifficulty() : null;
        views.difficultyText.setText(difficulty);
        // An empty difficulty string hides the label just as null does.
        views.difficultyText.setVisibility(difficulty != null && !difficulty.isEmpty() ? View.VISIBLE : View.GONE);
        views.mileageText.setText(HikeUtils.formatMileageOf(context, statistics));
        views.elevationGainText.setText(HikeUtils.formatGainUnit(context, statistics != null ? statistics.getElevationGain() : null));
        List<Pair<Integer, Integer>> features = new ArrayList<>();
        if (statistics != null) {
            features.addAll(HikeUtils.getFriendlyIcons(statistics.getUserInfoList()));
            features.addAll(HikeUtils.getFeatureIcons(statistics.getFeatureList()));
        }
        // A recycled row would otherwise keep the previous hike's children, and removeAllViews
        // also drops the flow, so the flow is added back first.
        views.featuresLayout.removeAllViews();
        views.featuresLayout.addView(views.featuresFlow);
        // Each icon pair goes through FeatureIconCreator and then IdExtractor to a view id.
        // Friendly icons come before feature icons, and the flow references the ids in that order.
        int[] viewIds = features.stream().map(new FeatureIconCreator(this, views, 1)).mapToInt(new IdExtractor(0)).toArray();
        views.featuresFlow.setReferencedIds(viewIds);
        views.featuresLayout.setVisibility(features.isEmpty() ? View.GONE : View.VISIBLE);
        // Runs a ContentResolver query on the calling thread for every bind; only non-deleted
        // bookmark rows count.
        boolean bookmarked = BackpackContract.isBookmarked(context.getContentResolver(), hike.getUid());
        views.bookmarkButton.setIconResource(bookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark);
        // A new listener is made per bind with this row's hike and views, so a recycled row never
        // acts on the hike it showed before.
        views.bookmarkButton.setOnClickListener(new BookmarkToggleListener(this, hike, views));
        return convertView;
    }
}
