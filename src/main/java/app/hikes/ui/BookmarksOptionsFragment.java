/*
 * Options sheet for the bookmarks list. onViewCreated fills a search box, spinners and two range
 * sliders from the BookmarkFilter passed under "SearchArguments". loadData resets the query, the
 * hike-type, region, keyword and sort spinners, and both sliders. setupViews reads the controls
 * back into a new filter and stores it in the parent BookmarksFragment's view model. It then
 * restarts loader 0, sets the options button label from the number of non-default options, and
 * closes the sheet. The parent fragment must be a BookmarksHost and the context a HostActivity.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;

import com.google.android.material.slider.RangeSlider;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.backpack.sync.HikeUtils;
import app.hikes.ValueConverter;
import app.report.OfflineDataManager;
import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.bookmarks.BookmarkFilter;
import org.oblarel.bookmarks.HikeFilter;
import org.oblarel.bookmarks.SortOrder;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.RegionOption;
import org.oblarel.fragment.BookmarksFragment;
import searchui.SearchBinding;
import screens.BookmarksHost;
import app.util.StringUtils;
import analytics.Analytics;
import analytics.AnalyticsEvent;

public class BookmarksOptionsFragment extends BaseListFragment {
    public static final int DEFAULT_FLAGS = 0;
    public HostActivity hostActivity;
    public BookmarksHost bookmarksHost;
    /**
     * Bound views of the inflated layout. It is set in onViewCreated and null after onDestroyView,
     * so loadData and setupViews need a live view.
     */
    public SearchBinding searchBinding;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement BookmarksHost and the context from getContext() must
        // implement HostActivity. Each is checked before its cast.
        HikeUtils.requireImplementation(BookmarksHost.class, getParentFragment());
        this.bookmarksHost = (BookmarksHost) getParentFragment();
        Context hostContext = getContext();
        HikeUtils.requireImplementation(HostActivity.class, hostContext);
        this.hostActivity = (HostActivity) hostContext;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cast assumes the host activity is a MainActivity; its searchView is dropped along
        // with the binding.
        searchBinding = null;
        ((MainActivity) this.hostActivity).searchView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchBinding = new SearchBinding(view);

        // Neither the arguments nor the parcelable is null-checked, so the fragment must be
        // created with a BookmarkFilter under this key.
        BookmarkFilter filter = getArguments().getParcelable("SearchArguments");
        setupSearch((SearchView) searchBinding.searchView, hostActivity, filter.searchText);

        // Labels follow HikeFilter.values() order, so a spinner position and the enum index found
        // below refer to the same value.
        List hikeTypeLabels = Arrays.stream(HikeFilter.values())
                .map(new EnumLabelMapper(this, 0))
                .collect(Collectors.toList());

        int hikeTypeIndex = HikeUtils.indexOf(HikeFilter.values(), filter.hikeFilter);

        setupSpinner((Spinner) searchBinding.hikeTypeSpinner, hikeTypeLabels, hikeTypeIndex);

        ((View) searchBinding.progressView).setVisibility(View.VISIBLE);
        // The progress view is shown and the content hidden before the endpoint options are
        // requested. The observation is tied to the view lifecycle.
        searchBinding.contentView.setVisibility(View.INVISIBLE);
        OfflineDataManager.getInstance().refreshOptionsByEndpoint()
                .observe(getViewLifecycleOwner(), new com.mapbox.common.location.a_2(this, 5, filter));

        // The spinner labels are the keys of ratingOptions; setupViews maps the chosen label back
        // to its value with get.
        ArrayList keywordLabels = new ArrayList<>(BookmarkFilter.ratingOptions.keySet());

        // Picks an entry with KeywordEntryPredicate and converts it with ValueConverter(9). With
        // no match the result is null, indexOf gives -1, and that -1 is what setupSpinner
        // receives.
        String selectedKeyword = (String) BookmarkFilter.ratingOptions.entrySet().stream()
                .filter(new KeywordEntryPredicate(filter))
                .map(new ValueConverter(9))
                .findAny().orElse(null);

        setupSpinner((Spinner) searchBinding.keywordSpinner, keywordLabels, keywordLabels.indexOf(selectedKeyword));

        // 5000 and 25 are the same values loadData sets as the slider tops and setupViews treats
        // as the default upper bounds, so these three places change together.
        BaseListFragment.setupRangeSlider((RangeSlider) searchBinding.distanceSlider, 5000, filter.offset,
                filter.limit, 100, "%.0f");

        BaseListFragment.setupRangeSlider((RangeSlider) searchBinding.mileageSlider, 25, filter.minMileage,
                filter.maxMileage, 0.5f, "%.1f");

        List sortLabels = Arrays.stream(SortOrder.values())
                .map(new EnumLabelMapper(this, 1))
                .collect(Collectors.toList());

        int sortIndex = HikeUtils.indexOf(SortOrder.values(), filter.sortOrder);

        setupSpinner((Spinner) searchBinding.sortSpinner, sortLabels, sortIndex);
    }

    @Override
    public final void loadData() {
        ((SearchView) searchBinding.searchView).setQuery("", false);

        ((Spinner) searchBinding.hikeTypeSpinner).setSelection(0);
        ((Spinner) searchBinding.regionSpinner).setSelection(0);
        ((Spinner) searchBinding.keywordSpinner).setSelection(0);

        ((RangeSlider) searchBinding.distanceSlider).setValues(0F, 5000F);
        ((RangeSlider) searchBinding.mileageSlider).setValues(0F, 25F);

        ((Spinner) searchBinding.sortSpinner).setSelection(0);
    }

    @Override
    public final void setupViews() {
        // Fields that the steps below leave untouched keep whatever BookmarkFilter initialises
        // them to.
        BookmarkFilter filter = new BookmarkFilter();

        String searchText = ((SearchView) searchBinding.searchView).getQuery().toString();

        // An empty query leaves searchText as initialised.
        if (!StringUtils.isEmpty(searchText)) {
            filter.searchText = searchText;
        }

        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(requireActivity(),
                "org.oblarel.search.SearchSuggestionProvider", 1);
        // The query is saved even when it is empty. The mode passed here must match the mode the
        // suggestion provider is set up with.
        suggestions.saveRecentQuery(searchText, null);

        LabeledToken hikeType = (LabeledToken) ((Spinner) searchBinding.hikeTypeSpinner).getSelectedItem();
        // valueOf throws IllegalArgumentException when the token names no HikeFilter constant, so
        // the spinner items must carry enum names as tokens.
        filter.hikeFilter = HikeFilter.valueOf(hikeType.getToken());

        // Region and subregion are set together, and only when the subregion spinner has a
        // selection whose token is not "all-regions"; otherwise both keep their initial values.
        LabeledToken region = (LabeledToken) ((Spinner) searchBinding.subregionSpinner).getSelectedItem();

        if (region != null) {
            if (!"all-regions".equals(region.getToken())) {
                filter.region = (RegionOption) ((Spinner) searchBinding.regionSpinner).getSelectedItem();
                filter.subregion = region;
            }
        }

        String keyword = (String) ((Spinner) searchBinding.keywordSpinner).getSelectedItem();
        // A label absent from ratingOptions gives a null keyword.
        filter.keyword = (String) BookmarkFilter.ratingOptions.get(keyword);

        List<Float> distanceValues = ((RangeSlider) searchBinding.distanceSlider).getValues();
        // The slider floats are truncated to int, so 1250.0 becomes 1250.
        filter.offset = (int) (float) distanceValues.get(0);
        filter.limit = (int) (float) distanceValues.get(1);

        List<Float> mileageValues = ((RangeSlider) searchBinding.mileageSlider).getValues();
        filter.minMileage = (float) mileageValues.get(0);
        filter.maxMileage = (float) mileageValues.get(1);

        LabeledToken sortOrder = (LabeledToken) ((Spinner) searchBinding.sortSpinner).getSelectedItem();
        // Same rule as the hike filter: the token must be a SortOrder name.
        filter.sortOrder = SortOrder.valueOf(sortOrder.getToken());

        BookmarksFragment bookmarksFragment = (BookmarksFragment) bookmarksHost;
        // Count the options that differ from their defaults
        int activeCount = (filter.searchText != null ? 1 : 0) + (filter.hikeFilter != HikeFilter.SHOW_ALL ? 1 : 0);
        // Region and subregion are set together, so max counts them as one option. Example: query
        // "lake", a keyword mapping to a non-null value, mileage 2 to 25 and everything else at
        // default gives 1 + 1 + 1 = 3.
        activeCount = Math.max(filter.region != null ? 1 : 0, filter.subregion != null ? 1 : 0) + activeCount
                + (filter.keyword != null ? 1 : 0) + (filter.offset != 0 ? 1 : 0)
                + (filter.limit != 5000 ? 1 : 0) + (filter.minMileage != 0.0F ? 1 : 0)
                + (filter.maxMileage != 25.0F ? 1 : 0);
        // With a count, the label comes from a format string that takes one integer; with none, a
        // fixed label is used.
        String buttonLabel = activeCount > 0
                ? String.format(bookmarksFragment.getString(R.string.bookmarks_options_button_label_with_count),
                Integer.valueOf(activeCount))
                : bookmarksFragment.getString(R.string.bookmarks_options_button_label_with_no_count);
        ((Button) bookmarksFragment.getView().findViewById(R.id.btnOptions)).setText(buttonLabel);
        // The new filter is stored in the parent's view model before loader 0 is restarted with
        // the parent's syncObserver as callbacks.
        bookmarksFragment.viewModel.cache = filter;
        LoaderManager.getInstance(bookmarksFragment).restartLoader(0, null, bookmarksFragment.syncObserver);
        dismiss();

        Analytics.trackEventWithText(AnalyticsEvent.BOOKMARKS_LIST, 34, filter.searchText);
    }

    @Override
    public final AnalyticsEvent getTrackingScreen() {
        return AnalyticsEvent.BOOKMARKS_LIST;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bookmarks_options;
    }
}
