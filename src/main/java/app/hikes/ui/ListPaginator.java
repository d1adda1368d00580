/*
 * Feeds a hike list fragment page by page, either from a search request or, when no request is
 * held, from a fixed list of hike ids. Each load path writes the fragment's current page and page
 * size into the request and hands a HikeResult to the fragment's view model; pages come back
 * through showPage, which splices them into the adapter at the page's offset. A list footer shows
 * a loading or retry state, and scrolling to the last item loads the next page while the fragment
 * reports more and no load is running. search and sortBy reset the fragment before loading again.
 */
package app.hikes.ui;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.hikes.HikeListAdapter;
import org.oblarel.R;
import org.oblarel.WTAApplication;
import org.oblarel.data.HikeResult;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.SearchParams;
import paging.HikePage;
import app.backpack.sync.HikeUtils;

import java.util.ArrayList;
import java.util.List;

public final class ListPaginator
		implements PagedListSource, View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Null until addFooter runs and again after releaseFooter; setFooterState and onClick
	 * dereference it, so they need the footer in place.
	 */
	public ListFooterHolder footerHolder;
	public final HikeListFragment listFragment;
	/**
	 * Null for an id-based list, and each load path then falls back to ids.
	 */
	public SearchParams request;
	/** The fixed hike ids of a list without search parameters. */
	public List ids;

	public ListPaginator(HikeListFragment fragment, SearchParams request) {
		this.listFragment = fragment;
		this.request = request;
	}

	public ListPaginator(HikeListFragment fragment, List ids) {
		this.listFragment = fragment;
		this.ids = ids;
	}

	@Override
	public final void retry() {
		this.search(request);
	}

	@Override
	public final void releaseFooter() {
		this.footerHolder = null;
	}

	/**
	 * Reads latLng straight from the request, so it needs a request to be set.
	 */
	@Override
	public final double[] getLocation() {
		return request.latLng;
	}

	@Override
	public final boolean canLoadMore() {
		// Always true, so the decision to load more in onScroll rests on the fragment's hasMore
		// flag.
		return true;
	}

	@Override
	public final void hideFooter() {
		this.setFooterState(0);
	}

	/**
	 * loadingMore is set before the footer spinner shows, so onScroll starts no second load while
	 * this one runs; state 1 shows the loading view.
	 */
	public final void loadNextPage() {
		boolean emptyShown = true;
		HikeListFragment fragment = listFragment;
		fragment.loadingMore = emptyShown;
		this.setFooterState(1);
		SearchParams request = this.request;
		int pageIndex = fragment.page;
		if (request == null) {
			fragment.viewModel.addPage(new HikeResult(ids));
			return;
		}
		// The request is changed in place: page index and size come from the fragment at call
		// time.
		request.page = pageIndex;

		request.pageSize = fragment.pageSize;
		fragment.viewModel.addPage(new HikeResult(request));
	}

	/**
	 * The device location for the proximity sort: the search restarts sorted by distance from it. A
	 * null location shows the location error instead.
	 */
	public final void setCurrentLocation(Location location) {
		// A missing request also leads to the location error, since there is no search to re-sort.
		if (location == null || request == null) {
			setLocationError(null);
			return;
		}
		request.setCoordinates(location);
		// Proximity sort is set after the new coordinates, then search restarts the list from the
		// first reset state.
		request.sortField = "proximity";
		search(request);
	}

	public final void setLocationError(Exception exception) {
		HikeUtils.showLocationError(listFragment.getView());
	}

	@Override
	public final void onClick(View view) {
		// Only a tap on the footer's error view retries, by loading the same next page again.
		if (view == footerHolder.errorView) {
			loadNextPage();
		}
	}

	@Override
	public final void onError(Exception exception) {
		HikeListFragment fragment = listFragment;
		// When the fragment is not refreshing, the list is reset and the error message plus the
		// tap to retry text fill the empty view with retry as its action; otherwise the footer
		// switches to its error state 2.
		if (!fragment.isRefreshing) {
			HikeListFragment.reset(fragment);
			String message = HikeUtils.errorMessage(WTAApplication.instance, exception);
			StringBuilder text = new StringBuilder().append(message);
			String extra = fragment.getString(R.string.tap_to_retry_text);
			text.append("\n").append(extra);
			fragment.setEmptyText(text.toString());
			fragment.setEmptyAction(fragment.retryListener);
			fragment.setListShown(true, true);
		} else {
			this.setFooterState(2);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != view) {
			ListView listView = (ListView) view;
			HikeListFragment fragment = listFragment;

			boolean hasMore = fragment.hasMore;
			boolean shouldLoad = false;
			if (!fragment.loadingMore && hasMore) {
				// Header and footer views are subtracted from the visible count; loading starts
				// only if real rows are visible, the footer error view is not VISIBLE (0) and the
				// last visible position reaches the end, e.g. first 10, visible 15, total 25 gives
				// 25 and triggers a load.
				int headerCount = visibleItemCount - listView.getHeaderViewsCount();
				int footerCount = headerCount - listView.getFooterViewsCount();
				if (footerCount > 0 && null != this.footerHolder && this.footerHolder.errorView.getVisibility() != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					shouldLoad = true;
				}
			}

			if (shouldLoad) {
				loadNextPage();
			}

		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void addFooter() {
		HikeListFragment fragment = listFragment;
		View listFooterLayoutView = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.list_footer, fragment.getListView(), false);
		this.footerHolder = new ListFooterHolder(listFooterLayoutView, 0);
		this.footerHolder.errorView.setOnClickListener(this);
		// The loading text is the plural form for a quantity of 25.
		String loadingNextPageText = fragment.getResources().getQuantityString(R.plurals.hike_list_loading_next_page, 25, 25);
		this.footerHolder.loadingText.setText(loadingNextPageText);
		fragment.getListView().addFooterView(listFooterLayoutView);
		fragment.getListView().setOnScrollListener(this);
	}

	@Override
	public final void loadPage() {
		SearchParams params = this.request;
		HikeListFragment fragment = listFragment;
		int pageIndex = fragment.page;
		if (params == null) {
			fragment.viewModel.addPage(new HikeResult(ids));
			return;
		}
		params.page = pageIndex;
		int pageSize = fragment.pageSize;
		params.pageSize = pageSize;
		fragment.viewModel.addPage(new HikeResult(params));
	}

	public final void setFooterState(int state) {
		// 0 is View.VISIBLE and 8 is View.GONE: state 1 shows only the loading view, 2 only the
		// error view, and any other value hides both.
		this.footerHolder.loadingView.setVisibility(state ==  1 ? 0 : 8);
		this.footerHolder.errorView.setVisibility(state ==  2 ? 0 : 8);
	}

	@Override
	public final void showPage(HikePage page) {
		HikeListFragment fragment = this.listFragment;
		// Without an adapter the page is dropped and the footer is left alone.
		if (fragment.adapter == null) {
			return;
		}
		List hikes = page.hikes;
		int size = hikes != null ? hikes.size() : 0;
		if (size > 0) {
			HikeListAdapter listAdapter = fragment.adapter;
			int storedCount = listAdapter.hikes.size();
			int offset = page.offset;
			// Everything stored at or after the page offset is removed first, always at index
			// offset so the list shrinks to offset items; 30 stored with offset 25 removes five.
			if (storedCount > offset) {
				for (int i = offset; i < storedCount; i++) {
					listAdapter.hikes.remove(offset);
				}
			}

			int listAdapterCount = listAdapter.getCount();
			if (listAdapterCount > offset) {
				for (int i = offset; i < listAdapterCount; i++) {
					listAdapter.remove((HikeSearchResult) listAdapter.getItem(offset));
				}
			}
			List newHikes = page.hikes;
			int end = newHikes.size() + offset;
			// Copied into a new ArrayList so the padding and insertion below work on a list this
			// adapter owns.
			listAdapter.hikes = new ArrayList<>(listAdapter.hikes);
			// pad with empty slots up to the page offset
			for (int i = listAdapter.hikes.size(); i < offset; i++) {
				listAdapter.hikes.add(null);
			}
			// New hikes go in at offset and the same slice is appended to the adapter; offset 25
			// with 25 hikes adds indexes 25 to 49.
			listAdapter.hikes.addAll(offset, newHikes);
			listAdapter.addAll(listAdapter.hikes.subList(offset, end));
		}
		// The footer stays only while the adapter has rows, and its state returns to hidden.
		fragment.updateFooter(!fragment.adapter.isEmpty());
		if (footerHolder != null) {
			this.setFooterState(0);
		}
	}

	@Override
	public final void sortBy(String sortField) {
		SearchParams params = this.request;
		// Changes the sort field on the held request and restarts the search, so it needs a
		// request to be set.
		params.sortField = sortField;
		this.search(params);
	}

	@Override
	public final void search(SearchParams searchParams) {
		HikeListFragment fragment = this.listFragment;
		// The fragment is reset and the list hidden before the request is replaced, and the page
		// index is read after the reset.
		HikeListFragment.reset(this.listFragment);
		fragment.setListShown(false, true);
		fragment.loadingMore = true;
		this.request = searchParams;
		int pageIndex = fragment.page;
		if (searchParams == null) {
			fragment.viewModel.addPage(new HikeResult(ids));
			return;
		}
		searchParams.page = pageIndex;
		int pageSize =fragment.pageSize;
		searchParams.pageSize = pageSize;
		fragment.viewModel.addPage(new HikeResult(searchParams));
	}


}
